package app.attendance;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Insets;
import android.os.Build;
import android.util.Base64;
import android.view.View;

import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;

import common.TransportContextBuilder;
import components.ContainerRequest;
import concurrency.DefaultInstance;
import database.DbReader;
import priority.PriorityMapper;
import registry.ComponentFactory;
import storage.ValueProvider;
import tasks.StatusProvider;
import tasks.StatusRequest;
import transport.TransportContextFactory;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import java.util.ArrayList;

/**
 * One class serves many roles. factoryId picks the behaviour in every interface method, and any id
 * without its own case falls to the default branch.
 */
public final class ComponentRegistrarHub
        implements OnApplyWindowInsetsListener,
        ComponentFactory,
        ValueProvider,
        StatusProvider,
        DbReader {
    public final int factoryId;

    public ComponentRegistrarHub(int idx) {
        factoryId = idx;
    }

    /**
     * The argument type depends on the id. Id 25 expects an SQLiteDatabase, every other id a
     * Cursor.
     */
    @Override
    public Object apply(Object cursorRaw) {
        switch (factoryId) {
            case 25: {
                // Returns each transport context that has at least one event, once each because of
                // distinct.
                Cursor cur = ((SQLiteDatabase) cursorRaw).rawQuery(
                        "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                        new String[]{});
                try {
                    ArrayList list = new ArrayList<>();
                    while (cur.moveToNext()) {
                        TransportContextBuilder builder = TransportContextFactory.builder();
                        builder.setBackendName(cur.getString(1));
                        builder.priority =
                                PriorityMapper.fromValue(cur.getInt(2));
                        String extras = cur.getString(3);
                        // Flag 0 is Base64.DEFAULT. A null column stays null rather than becoming
                        // an empty array.
                        builder.extras = extras == null ? null : Base64.decode(extras, 0);
                        list.add(builder.build());
                    }
                    return list;
                } finally {
                    // The cursor is closed even if a row fails to build.
                    cur.close();
                }
            }
            default:
                // True when the cursor has at least one row.
                return ((Cursor) cursorRaw).getCount() > 0;
        }
    }

    /**
     * Every id applies the same padding: the system bar insets. The insets are returned
     * unconsumed, so child views still receive them.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        // 7 selects the system bar inset types
        switch (factoryId) {
            case 0: {
                Insets bar = windowInsets.getInsets(7).toPlatformInsets();
                view.setPadding(
                        bar.left,
                        bar.top,
                        bar.right,
                        bar.bottom
                );
                break;
            }
            case 1: {
                Insets bar = windowInsets.getInsets(7).toPlatformInsets();
                view.setPadding(
                        bar.left,
                        bar.top,
                        bar.right,
                        bar.bottom
                );
                break;
            }
            case 2: {
                Insets bar = windowInsets.getInsets(7).toPlatformInsets();
                view.setPadding(
                        bar.left,
                        bar.top,
                        bar.right,
                        bar.bottom
                );
                break;
            }
            case 3: {
                Insets bar = windowInsets.getInsets(7).toPlatformInsets();
                view.setPadding(
                        bar.left,
                        bar.top,
                        bar.right,
                        bar.bottom
                );
                break;
            }
            case 4: {
                Insets bar = windowInsets.getInsets(7).toPlatformInsets();
                view.setPadding(
                        bar.left,
                        bar.top,
                        bar.right,
                        bar.bottom
                );
                break;
            }
            case 5: {
                Insets bar = windowInsets.getInsets(7).toPlatformInsets();
                view.setPadding(
                        bar.left,
                        bar.top,
                        bar.right,
                        bar.bottom
                );
                break;
            }
            case 6: {
                Insets bar = windowInsets.getInsets(7).toPlatformInsets();
                view.setPadding(
                        bar.left,
                        bar.top,
                        bar.right,
                        bar.bottom
                );
                break;
            }
            case 7: {
                Insets bar = windowInsets.getInsets(7).toPlatformInsets();
                view.setPadding(
                        bar.left,
                        bar.top,
                        bar.right,
                        bar.bottom
                );
                break;
            }
            case 8: {
                Insets bar = windowInsets.getInsets(7).toPlatformInsets();
                view.setPadding(
                        bar.left,
                        bar.top,
                        bar.right,
                        bar.bottom
                );
                break;
            }
            case 9: {
                Insets bar = windowInsets.getInsets(7).toPlatformInsets();
                view.setPadding(
                        bar.left,
                        bar.top,
                        bar.right,
                        bar.bottom
                );
                break;
            }
            case 10: {
                Insets bar = windowInsets.getInsets(7).toPlatformInsets();
                view.setPadding(
                        bar.left,
                        bar.top,
                        bar.right,
                        bar.bottom
                );
                break;
            }
            case 11: {
                Insets bar = windowInsets.getInsets(7).toPlatformInsets();
                view.setPadding(
                        bar.left,
                        bar.top,
                        bar.right,
                        bar.bottom
                );
                break;
            }
            case 12: {
                Insets bar = windowInsets.getInsets(7).toPlatformInsets();
                view.setPadding(
                        bar.left,
                        bar.top,
                        bar.right,
                        bar.bottom
                );
                break;
            }
            case 13: {
                Insets bar = windowInsets.getInsets(7).toPlatformInsets();
                view.setPadding(
                        bar.left,
                        bar.top,
                        bar.right,
                        bar.bottom
                );
                break;
            }
            default: {
                Insets bar = windowInsets.getInsets(7).toPlatformInsets();
                view.setPadding(
                        bar.left,
                        bar.top,
                        bar.right,
                        bar.bottom
                );
            }
        }
        return windowInsets;
    }

    @Override
    public Object create(ContainerRequest request) {
        // Ids 19 to 21 return the executors held in ExecutorsRegistrar's static fields. Id 22
        // returns a shared instance.
        switch (factoryId) {
            case 19:
                return ExecutorsRegistrar.a.get();
            case 20:
                return ExecutorsRegistrar.c.get();
            case 21:
                return ExecutorsRegistrar.b.get();
            case 22:
                return DefaultInstance.INSTANCE;
            case 23:
                return TransportRegistrar.a(request);
            // Any id other than 19 to 23 builds the installations component.
            default:
                return FirebaseInstallationsRegistrar.a(request);
        }
    }

    @Override
    public Object resolve(StatusRequest response) {
        // Always 403, whatever the request holds.
        return Integer.valueOf(403);
    }

    public String describeEnvironment(Context context) {
        switch (factoryId) {
            case 15: {
                ApplicationInfo ai = context.getApplicationInfo();
                return ai != null ? String.valueOf(ai.targetSdkVersion) : "";
            }
            case 16: {
                ApplicationInfo ai = context.getApplicationInfo();
                // ApplicationInfo.minSdkVersion exists only from API 24, so older devices get an
                // empty string.
                return (ai == null || Build.VERSION.SDK_INT < 24)
                        ? ""
                        : String.valueOf(ai.minSdkVersion);
            }
            case 17: {
                int sdk = Build.VERSION.SDK_INT;
                // The order matters: television, then watch, then automotive, then embedded. The
                // embedded check runs only on API 26 and above. A plain phone or tablet gives "".
                return context.getPackageManager().hasSystemFeature("android.hardware.type.television")
                        ? "tv"
                        : context.getPackageManager().hasSystemFeature("android.hardware.type.watch")
                        ? "watch"
                        : context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")
                        ? "auto"
                        : sdk >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")
                        ? "embedded"
                        : "";
            }
            default: {
                String pkg = context.getPackageManager()
                        .getInstallerPackageName(context.getPackageName());
                // No recorded installer gives "".
                return pkg != null ? FirebaseCommonRegistrar.a(pkg) : "";
            }
        }
    }
}
