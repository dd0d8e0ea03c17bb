/*
 * Wraps a remote binder and its interface descriptor and runs request/reply transactions over it.
 * A caller gets a request parcel from newRequestParcel with the interface token already written,
 * adds its arguments, then passes the parcel with a transaction code to a transact method. Each
 * transact method recycles the request parcel, so callers must not reuse it. The two reading
 * variants return the reply for the caller to read and recycle, while transactOneway recycles the
 * reply itself.
 */
package app.remote;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base for binder proxies: holds the remote binder and its interface descriptor and runs
 * transactions against it.
 */

public abstract class RemoteProxyBase implements IInterface
{
    public final IBinder remote;
    public final String DESCRIPTOR;
    public final int kind;

    public RemoteProxyBase(IBinder remote, String DESCRIPTOR, int kind) {
        this.kind = kind;
        this.remote = remote;
        this.DESCRIPTOR = DESCRIPTOR;
    }

    @Override
    public final IBinder asBinder() {
        // Every kind value, listed or not, falls through to returning the same remote binder.
        switch (kind) {
            case 0:
            case 1:
            default:
                return remote;
        }
    }

    public Parcel newRequestParcel() {
        Parcel data = Parcel.obtain();
        switch (kind) {
            case 1:
            default:
                // The token goes first so the receiving side can check the descriptor before it
                // reads any arguments.
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
        }
    }

    public Parcel transactAndRead(Parcel data, int method) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(method, data, reply, 0);
            // readException rethrows an exception that the remote side wrote into the reply, so a
            // remote failure surfaces here instead of being read as a result.
            reply.readException();
        } catch (RuntimeException e) {
            // The reply is never handed back on this path, so it is recycled here before the
            // exception is rethrown.
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }

    /**
     * Runs a transaction and returns the reply; the caller recycles it.
     */

    public Parcel transactAndReadResult(Parcel data, int bookTitle) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(bookTitle, data, reply, 0);
            reply.readException();
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }

    /**
     * Runs a transaction whose reply carries no result; both parcels are recycled.
     */
    public void transactOneway(Parcel data, int bookTitle) throws RemoteException {
        Parcel _reply = Parcel.obtain();
        try {
            remote.transact(bookTitle, data, _reply, 0);
            _reply.readException();
        } finally {
            data.recycle();
            _reply.recycle();
        }
    }
}
