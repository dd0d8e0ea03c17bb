package app.task;

import app.base.ListHelper;
import app.base.BaseFragment;
import app.base.ScrollTask;
import app.base.LayerView;
import app.base.LayoutInfo;
import app.base.FragmentHost;

import connection.SessionConnector;
import connection.PresenterRequest;
import connection.ConnectionManager;
import connection.ViewHandler;

import work.WorkLogger;
import work.WorkerFactory;
import work.WorkResultRetry;
import work.WorkResultFailure;
import work.WorkResult;
import work.ListenableResult;

import analytics.data.EventLogger;
import analytics.data.AnalyticsLogger;
import analytics.data.UploadComponent;
import analytics.data.ServiceComponent;
import analytics.data.UploadTimestamp;
import measurement.PersistedState;
import analytics.data.ReceiverComponent;
import analytics.data.UploadQueue;
import analytics.data.ForegroundTracker;
import analytics.data.AppContext;
import analytics.data.SessionController;
import analytics.data.LifecycleHandler;
import analytics.data.CrashHandler;
import analytics.data.MeasurementApp;
import analytics.data.MeasurementBootstrap;
import analytics.data.FlagsConfig;
import measurement.EventStore;
import measurement.ConfigHolder;
import measurement.SessionTracker;

import invalidation.InvalidationTracker;
import invalidation.ObserverWrapper;
import query.SimpleSqlQuery;
import sqlite.DatabaseTransaction;
import collection.MapIterator;
import logging.ErrorLogger;
import operations.OperationQueueHolder;
import worker.WorkManagerHolder;
import worker.WorkRunnable;
import holder.ClientHolder;
import locks.LockedTask;
import future.ListenableFuture;
import rpc.CallbackHolder;
import rpc.CallbackRunner;
import rpc.RpcCallback;
import rpc.ResultDispatch;
import client.ConnectionLogger;
import status.StatusEvent;
import support.TintAttributes;
import support.LifecycleHolder;
import support.WorkSpecQuery;
import drawable.DrawableCallback;
import chip.ChipDrawable;
import androidx.core.content.ContextCompat;
import checks.Checks;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.viewpager.widget.ViewPager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.android.gms.internal.measurement.c4;
import com.google.android.gms.internal.measurement.d4;
import com.lormeno.shu_abookn.Chsang_Student_Beacon;
import com.lormeno.shu_abookn.MyOptionSangse2;
import com.lormeno.shu_abookn.Xidstory_main;
import com.lormeno.shu_abookn.chsangstu;
import com.lormeno.shu_abookn.chsangstu2;
import com.lormeno.shu_abookn.chsangstu3;
import com.lormeno.shu_abookn.chsangstunew1;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.locks.Lock;

/**
 * Runs one of many unrelated actions chosen by kind, so target must be of the type that kind's
 * branch casts to, or run() throws ClassCastException. Any kind outside 0–28 falls to the default
 * branch, which expects a ChipDrawable.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
    }

    public TaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public TaskRunnable(ServiceComponent component, boolean flag) {
        this.kind = 21;
        this.target = component;
    }

    public TaskRunnable(ViewHandler handler, PresenterRequest request) {
        this.kind = 8;
        this.target = request;
    }

    /**
     * Runs under the task's own lock. If one release leaves the task still held, the count is
     * forced to 1 so that releaseLast drops the final hold.
     */
    private void forceReleaseTimedOut() {
        LockedTask task = (LockedTask) target;
        synchronized (task.lock) {
            if (task.isHeld()) {
                String.valueOf(task.tag).concat(" ** IS FORCE-RELEASED ON TIMEOUT **");
                task.release();
                if (task.isHeld()) {
                    task.count = 1;
                    task.releaseLast();
                }
            }
        }
    }

    /**
     * The callback is read and dispatched while holding the holder's lock, so code taking the same
     * lock cannot swap it mid-dispatch. A null callback means nothing is pending.
     */
    private void runPendingCallback() {
        synchronized (((CallbackHolder) target).lock) {
            ResultDispatch callback = (ResultDispatch) ((CallbackHolder) target).callback;
            if (callback != null) {
                callback.dispatch();
            }
        }
    }

    /**
     * The pending value is read and the slot reset to LiveData.h_3 in one locked step, so a
     * concurrent post sees either the old value or the reset slot. Delivery happens after the lock
     * is released.
     */
    private void dispatchPendingValue() {
        Object value;
        synchronized (((LiveData) target).a) {
            value = ((LiveData) target).d;
            ((LiveData) target).d = LiveData.h_3;
        }
        ((LiveData) target).a(value);
    }

    /**
     * Starts the delegate worker named in the input data. A missing, non-String or empty class
     * name, a null from the factory, or a missing work spec ends with a retry result. Unmet
     * constraints end with a failure result.
     */
    private void startWorkerDelegate() {
        Object className;
        WorkResultRetry listenableResult;
        ConstraintTrackingWorker worker2 = (ConstraintTrackingWorker) this.target;
        // A value that is not a String is handled the same as a missing name.
        Object workerClassName = worker2.e.b.a.get("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
        if (workerClassName instanceof String) {
            className = (String) workerClassName;
        } else {
            className = null;
        }
        if (TextUtils.isEmpty((String) className)) {
            WorkLogger.get();
            listenableResult = new WorkResultRetry();
        } else {
            WorkerFactory workerFactory = worker2.e.e;
            Context context = worker2.d;
            WorkerParameters workerParameters = worker2.i;
            // getClass() throws here if the factory is null, before the static create call.
            workerFactory.getClass();
            // A null from the factory gives the same retry result as a missing class name.
            if ((worker2.m = WorkerFactory.createWorker(context, (String) className, workerParameters)) == null) {
                WorkLogger.get();
                listenableResult = new WorkResultRetry();
            } else {
                WorkSpecQuery workSpec = WorkManagerHolder.getInstance(worker2.d).database.workSpecDao().getWorkSpec(worker2.e.a.toString());
                if (workSpec != null) {
                    TintAttributes tintAttributes = new TintAttributes(WorkManagerHolder.getInstance(worker2.d).trackers, worker2);
                    tintAttributes.replace(Collections.singletonList(workSpec));
                    // The tracker holds only this one spec and is checked by its id string.
                    if (tintAttributes.areAllConstraintsMet(worker2.e.a.toString())) {
                        WorkLogger.get();
                        try {
                            ListenableFuture future = worker2.m.f();
                            // The result is set later by the listener once the delegate's future
                            // completes, so this path returns without setting one.
                            future.addListener(new CallbackRunner(2, worker2, future), worker2.e.c);
                            return;
                        } catch (Throwable th) {
                            WorkLogger.get();
                            Object stateRequested = worker2.j;
                            // A delegate that throws on start yields a failure result when the
                            // flag checked under this lock is set, and a retry result otherwise.
                            synchronized (stateRequested) {
                                if (worker2.k) {
                                    WorkLogger.get();
                                    worker2.l.j(new WorkResultFailure());
                                } else {
                                    worker2.l.j(new WorkResultRetry());
                                }
                                return;
                            }
                        }
                    }
                    // Unmet constraints give failure, not retry.
                    WorkLogger.get();
                    worker2.l.j(new WorkResultFailure());
                    return;
                }
                // A missing work spec gives a retry result.
                listenableResult = new WorkResultRetry();
            }
        }
        worker2.l.j(listenableResult);
    }

    /**
     * Must run inside the caller's transaction. Column 0 of each flagged row is taken as a table
     * id, and the cursor is closed even if reading throws.
     */
    public HashSet collectInvalidatedTableIds() {
        HashSet ids = new HashSet();
        Cursor cursor = ((InvalidationTracker) this.target).database.query(new SimpleSqlQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;"));
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getInt(0));
            }
        } finally {
            cursor.close();
        }
        // The reset statement runs only when at least one id was found, so an empty log causes no
        // write.
        if (!ids.isEmpty()) {
            ((InvalidationTracker) this.target).cleanupStatement.executeUpdateDelete();
        }
        return ids;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Logs only when fail() reports that this timeout took effect.
                if (((RpcCallback) this.target).fail(new IOException("TIMEOUT"))) {
                    Log.w("Rpc", "No response");
                }
                return;
            case 1:
                ((FragmentHost) this.target).runPending();
                return;
            case 2: {
                ScrollTask scrollTask = (ScrollTask) this.target;
                if (scrollTask.fragment.getAnimatingView() != null) {
                    BaseFragment fragment = scrollTask.fragment;
                    fragment.ensureLayoutInfo().animatingView = null;
                    LayoutInfo layoutInfo = fragment.layoutInfo;
                    // A null layoutInfo moves the fragment to state 0.
                    int state = layoutInfo != null ? layoutInfo.nextState : 0;
                    scrollTask.manager.moveToState(fragment, state, 0, 0, false);
                }
                return;
            }
            case 3:
                ((LayerView) this.target).view.setLayerType(0, null);
                return;
            case 4:
                // 4 is the value of View.INVISIBLE.
                ListHelper.setViewVisibility((ArrayList) this.target, 4);
                return;
            case 5:
                ((ConnectionManager) this.target).update();
                return;
            case 6: {
                ConnectionLogger b2 = ((ConnectionManager) ((ClientHolder) this.target).manager).client;
                String name = b2.getClass().getName();
                b2.disconnect(name.concat(" disconnecting because it was signed out."));
                return;
            }
            case 7:
                ((SessionConnector) this.target).listener.onResult(new StatusEvent(4));
                return;
            case 8:
                throw null;
            case 9: {
                InvalidationTracker invalidationTracker = (InvalidationTracker) this.target;
                // The read lock is released in the finally block, so every early return and every
                // swallowed database error still unlocks it.
                Lock closeLock = invalidationTracker.database.closeLock.readLock();
                closeLock.lock();
                Set invalidatedTables = null;
                try {
                    if (!invalidationTracker.ensureInitialized()) {
                        return;
                    }
                    // Only the caller that flips the flag from true to false refreshes, so
                    // concurrent runs of one request do at most one refresh. The flag stays
                    // cleared even when an open transaction below skips the work.
                    if (!invalidationTracker.pendingRefresh.compareAndSet(true, false)) {
                        return;
                    }
                    // Skipped when the writable database is already in a transaction, so no
                    // transaction is nested inside another.
                    if (invalidationTracker.database.openHelper.getWritableDatabase().inTransaction()) {
                        return;
                    }
                    DatabaseTransaction writableDatabase = invalidationTracker.database.openHelper.getWritableDatabase();
                    // Reading the flagged ids and resetting them share one transaction, so a
                    // change is either both read and cleared or neither.
                    writableDatabase.beginTransaction();
                    try {
                        invalidatedTables = collectInvalidatedTableIds();
                        writableDatabase.setTransactionSuccessful();
                    } finally {
                        writableDatabase.endTransaction();
                    }
                } catch (IllegalStateException | SQLiteException e) {
                    // the database cannot be used right now; this refresh is skipped
                } finally {
                    closeLock.unlock();
                }
                // Observers are visited only after the close lock is released, and only when at
                // least one table changed.
                if (invalidatedTables != null && !invalidatedTables.isEmpty()) {
                    synchronized (invalidationTracker.observers) {
                        MapIterator it = (MapIterator) invalidationTracker.observers.iterator();
                        if (it.hasNext()) {
                            ((ObserverWrapper) ((Map.Entry) it.next()).getValue()).getClass();
                            throw null;
                        }
                    }
                }
                return;
            }
            case 10:
                while (true) {
                    try {
                        // take() blocks until an operation is queued. An interrupt is logged and
                        // the loop keeps going, so interrupting does not end it.
                        com.google.zxing.client.result.a_2.i(((PriorityBlockingQueue) ((OperationQueueHolder) this.target).client.operationQueue).take());
                    } catch (InterruptedException e2) {
                        ErrorLogger.log(6, e2, "Error while processing client operation queue");
                        continue;
                    }
                    throw null;
                }
            case 11:
                ((ViewPager) this.target).setScrollState(0);
                ((ViewPager) this.target).q();
                return;
            case 12:
                try {
                    // Any throwable from the work is handed on instead of escaping run().
                    WorkResult workResult = ((Worker) this.target).h();
                    ((Worker) this.target).i.j(workResult);
                } catch (Throwable th2) {
                    ((Worker) this.target).i.k(th2);
                }
                return;
            case 13:
                // BLUETOOTH_CONNECT is a runtime permission only from API 31. Below that, the scan
                // is stopped without a check. A result of 0 means the permission is granted.
                if (Build.VERSION.SDK_INT < 31 || ContextCompat.checkSelfPermission(((Chsang_Student_Beacon) this.target).getApplicationContext(), "android.permission.BLUETOOTH_CONNECT") == 0) {
                    ((Chsang_Student_Beacon) this.target).bluetoothAdapter.stopLeScan(((Chsang_Student_Beacon) this.target).scanCallback);
                }
                return;
            case 14:
                if (Build.VERSION.SDK_INT < 31 || ContextCompat.checkSelfPermission(((MyOptionSangse2) this.target).getApplicationContext(), "android.permission.BLUETOOTH_CONNECT") == 0) {
                    ((MyOptionSangse2) this.target).bluetoothAdapter.stopLeScan(((MyOptionSangse2) this.target).refreshTask);
                }
                return;
            case 15:
                // Exit mode "2" leaves the adapter enabled.
                if (!Xidstory_main.exitMode.equals("2")) {
                    if (Build.VERSION.SDK_INT < 31 || ContextCompat.checkSelfPermission(((Xidstory_main) this.target).getApplicationContext(), "android.permission.BLUETOOTH_CONNECT") == 0) {
                        ((Xidstory_main) this.target).bluetoothAdapter.disable();
                    }
                }
                return;
            case 16:
                if (Build.VERSION.SDK_INT < 31 || ContextCompat.checkSelfPermission(((chsangstu) this.target).getApplicationContext(), "android.permission.BLUETOOTH_CONNECT") == 0) {
                    // Only exit mode "0" disables the adapter.
                    if (Xidstory_main.exitMode.equals("0")) {
                        ((chsangstu) this.target).bluetoothAdapter.disable();
                    }
                }
                return;
            case 17:
                if (Build.VERSION.SDK_INT < 31 || ContextCompat.checkSelfPermission(((chsangstu2) this.target).getApplicationContext(), "android.permission.BLUETOOTH_CONNECT") == 0) {
                    ((chsangstu2) this.target).bluetoothAdapter.stopLeScan(((chsangstu2) this.target).scanCallback);
                }
                return;
            case 18:
                if (Build.VERSION.SDK_INT < 31 || ContextCompat.checkSelfPermission(((chsangstu3) this.target).getApplicationContext(), "android.permission.BLUETOOTH_CONNECT") == 0) {
                    ((chsangstu3) this.target).bluetoothAdapter.stopLeScan(null);
                }
                return;
            case 19:
                if (Build.VERSION.SDK_INT < 31 || ContextCompat.checkSelfPermission(((chsangstunew1) this.target).getApplicationContext(), "android.permission.BLUETOOTH_CONNECT") == 0) {
                    ((chsangstunew1) this.target).bluetoothAdapter.stopLeScan(((chsangstunew1) this.target).scanCallback);
                }
                return;
            case 20: {
                WorkRunnable workRunnable = (WorkRunnable) this.target;
                try {
                    ListenableResult listenableResult = (ListenableResult) workRunnable.innerFuture.get();
                    // A null result is logged and nothing is stored.
                    if (listenableResult == null) {
                        WorkLogger.get();
                        String workerClassName = workRunnable.workSpec.workerClassName;
                        return;
                    }
                    WorkLogger.get();
                    String workerClassName = workRunnable.workSpec.workerClassName;
                    listenableResult.toString();
                    workRunnable.result = listenableResult;
                    return;
                } catch (CancellationException e3) {
                    WorkLogger.get();
                } catch (InterruptedException | ExecutionException e4) {
                    WorkLogger.get();
                } finally {
                    // Runs on every path, including success, a null result, cancellation and
                    // errors.
                    workRunnable.onFinished();
                }
                return;
            }
            case 21:
                ((ServiceComponent) this.target).bootstrap.start();
                return;
            case 22: {
                ForegroundTracker foregroundTracker = (ForegroundTracker) this.target;
                LifecycleHolder lifecycleHolder = foregroundTracker.lifecycle;
                ((LifecycleHandler) lifecycleHolder.handler).ensureWorkerThread();
                LifecycleHandler lifecycleHandler = (LifecycleHandler) lifecycleHolder.handler;
                AnalyticsLogger analyticsLogger2 = lifecycleHandler.app.logger;
                MeasurementApp.checkLogger(analyticsLogger2);
                analyticsLogger2.infoLog.log("Application going to the background");
                MeasurementApp measurementApp2 = lifecycleHandler.app;
                PersistedState persistedState = measurementApp2.state;
                MeasurementApp.checkState(persistedState);
                // The backgrounded flag is persisted before the session is ended.
                persistedState.appBackgrounded.set(true);
                lifecycleHandler.ensureWorkerThread();
                lifecycleHandler.backgrounded = true;
                // Sessions are ended only outside the service process. The timer is cancelled
                // first so it cannot fire after the end.
                if (!measurementApp2.config.isServiceProcess()) {
                    SessionController sessionController = lifecycleHandler.sessionController;
                    sessionController.timer.cancel();
                    sessionController.endSession(false, false, foregroundTracker.elapsedTime);
                }
                ((d4) c4.k.b.a()).getClass();
                // With this flag on, the timestamp is only debug-logged and no "_ab" event is
                // sent.
                boolean logOnly = measurementApp2.config.isFlagEnabled(null, FlagsConfig.logBackgrounding);
                long timestamp = foregroundTracker.timestamp;
                if (logOnly) {
                    AnalyticsLogger analyticsLogger3 = measurementApp2.logger;
                    MeasurementApp.checkLogger(analyticsLogger3);
                    analyticsLogger3.debugLog.logValue(Long.valueOf(timestamp), "Application backgrounded at: timestamp_millis");
                    return;
                }
                EventLogger eventLogger = measurementApp2.eventLogger;
                MeasurementApp.checkEventLogger(eventLogger);
                eventLogger.logEvent(timestamp, new Bundle(), "auto", "_ab");
                return;
            }
            case 23: {
                MeasurementBootstrap measurementBootstrap = (MeasurementBootstrap) this.target;
                // Setup must run on the worker thread.
                measurementBootstrap.getScheduler().checkWorkerThread();
                // Each component is assigned to the bootstrap only after its initialize() returns.
                measurementBootstrap.uploadQueue = new UploadQueue(measurementBootstrap);
                EventStore eventStore = new EventStore(measurementBootstrap);
                eventStore.initialize();
                measurementBootstrap.eventStore = eventStore;
                ConfigHolder configHolder = measurementBootstrap.getConfigHolder();
                AppContext appContext = measurementBootstrap.appContext;
                Checks.notNull(appContext);
                // The config holder receives the context before the components below are created.
                configHolder.context = appContext;
                ReceiverComponent receiverComponent = new ReceiverComponent(measurementBootstrap);
                receiverComponent.initialize();
                measurementBootstrap.receiver = receiverComponent;
                SessionTracker sessionTracker = new SessionTracker(measurementBootstrap);
                sessionTracker.initialize();
                measurementBootstrap.sessionTracker = sessionTracker;
                UploadComponent uploadComponent = new UploadComponent(measurementBootstrap, 1);
                uploadComponent.initialize();
                measurementBootstrap.uploadComponent = uploadComponent;
                CrashHandler crashHandler = new CrashHandler(measurementBootstrap);
                crashHandler.initialize();
                measurementBootstrap.crashHandler = crashHandler;
                measurementBootstrap.service = new ServiceComponent(measurementBootstrap);
                // A count mismatch is only logged. Startup still proceeds and initialized is set.
                if (measurementBootstrap.registeredCount != measurementBootstrap.initializedCount) {
                    measurementBootstrap.getLogger().errorLog.logValues("Not all upload components initialized", measurementBootstrap.registeredCount, measurementBootstrap.initializedCount);
                }
                measurementBootstrap.initialized = true;
                measurementBootstrap.getScheduler().checkWorkerThread();
                EventStore eventStore2 = measurementBootstrap.eventStore;
                MeasurementBootstrap.checkComponent(eventStore2);
                eventStore2.cleanUp();
                // A stored upload time of 0 counts as unset and is replaced with the current
                // wall-clock time.
                if (measurementBootstrap.receiver.uploadTime.get() == 0L) {
                    UploadTimestamp uploadTimestamp = measurementBootstrap.receiver.uploadTime;
                    // getClass() throws if the clock is null. The time itself comes from
                    // System.currentTimeMillis().
                    measurementBootstrap.getClock().getClass();
                    uploadTimestamp.set(System.currentTimeMillis());
                }
                // Starts only after the initialized flag is set and the event store is cleaned up.
                measurementBootstrap.start();
                return;
            }
            case 24:
                forceReleaseTimedOut();
                return;
            case 25:
                runPendingCallback();
                return;
            case 26:
                dispatchPendingValue();
                return;
            case 27:
                startWorkerDelegate();
                return;
            case 28:
                ((DrawableCallback) this.target).setActive(true);
                ((DrawableCallback) this.target).invalidateSelf();
                return;
            // The pending callback is cleared before the state refresh.
            default:
                ((ChipDrawable) this.target).pendingCallback = null;
                ((ChipDrawable) this.target).drawableStateChanged();
                return;
        }
    }
}
