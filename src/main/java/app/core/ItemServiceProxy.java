/*
 * Client side of a binder call: fetchItems packs a wrapper binder and a request into a Parcel,
 * sends transaction code 1 through the inherited transact, and unpacks the reply into a zzu array.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.mlkit_vision_barcode.zzan;
import com.google.android.gms.internal.mlkit_vision_barcode.zzu;

import binder.RemoteProxy;
import wrappers.ObjectWrapper;

public final class ItemServiceProxy extends RemoteProxy {
  public final zzu[] fetchItems(ObjectWrapper wrapper, zzan request) throws RemoteException {
    Parcel data = obtainParcel();
    // Reading the field makes sure the helper class is initialized.
    int marker = ParcelHelper.marker;
    data.writeStrongBinder(wrapper);
    // The int 1 marks the request as present, following the AIDL convention of writing 1 before a
    // non-null parcelable; the server must read the binder, this flag and the request in this same
    // order.
    data.writeInt(1);
    request.writeToParcel(data, 0);
    Parcel reply = transact(data, 1);
    // createTypedArray reads a length and then each element through zzu.CREATOR, returning null
    // when the length is negative; the reply is recycled only after this read.
    zzu[] items = reply.createTypedArray(zzu.CREATOR);
    reply.recycle();
    return items;
  }

  public ItemServiceProxy(IBinder binder, String descriptor, int code) {
    super(binder, descriptor, code);
  }
}
