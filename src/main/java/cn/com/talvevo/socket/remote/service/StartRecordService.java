/*
 * Defines a two-method Binder interface for calls between processes, with Stub on the serving side
 * and Proxy on the calling side. asInterface gives a caller the Stub itself when it lives in the
 * same process, and otherwise a Proxy. The Proxy writes the interface token and the arguments into
 * a Parcel and sends them under a transaction code. The Stub's onTransact checks the token, reads
 * the arguments back, calls the implementation and writes a no-exception marker, which the proxy
 * consumes with readException. Proxy write order and onTransact read order must match field by
 * field.
 */
package cn.com.talvevo.socket.remote.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface StartRecordService extends IInterface {

	public void basicTypes(int anInt, long aLong, boolean aBoolean,
			float aFloat, double aDouble, String aString) throws RemoteException;
	public void startRecordActivity() throws RemoteException;
	public static abstract class Stub extends Binder implements StartRecordService {
		/**
		 * Both ends must use this same token: the proxy writes it into every call and the stub
		 * enforces it.
		 */
		private static final String DESCRIPTOR = "cn.com.talvevo.socket.remote.service.StartRecordService";
		public Stub(){
			// Registering here lets queryLocalInterface in the same process return this stub
			// directly.
			this.attachInterface(this, DESCRIPTOR);
		}
		
		public static StartRecordService asInterface(IBinder obj){
			if((obj==null)){
				return null;
			}
			// A local object means calls go straight to the implementation without any parceling.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if(((iin!=null)&&(iin instanceof StartRecordService))){
				return ((StartRecordService) iin);
			}
			return new Proxy(obj);
		}
		
		@Override
		public IBinder asBinder() {
			return this;
		}
		
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code){
			case INTERFACE_TRANSACTION:{
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_basicTypes:{
				// enforceInterface throws SecurityException when the token in the parcel does not
				// match.
				data.enforceInterface(DESCRIPTOR);
				//基本类型
				int _arg0;
				_arg0 = data.readInt();
				long _arg1;
				_arg1 = data.readLong();
				boolean _arg2;
				// The proxy sends the boolean as 1 or 0, so any nonzero int reads as true.
				_arg2 = (0!=data.readInt());
				float _arg3;
				_arg3 = data.readFloat();
				double _arg4;
				_arg4 = data.readDouble();
				String _arg5;
				_arg5 = data.readString();
				this.basicTypes(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_startRecordActivity:{
				data.enforceInterface(DESCRIPTOR);
				this.startRecordActivity();
				reply.writeNoException();
				return true;
			}
				
			}
		// Codes not handled above fall through to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
		}
		
		public static class Proxy implements StartRecordService {
			private IBinder mRemote;
			public Proxy(IBinder remote) {
				mRemote = remote;
			}
			
			@Override
			public IBinder asBinder() {
				return mRemote;
			}
			
			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}
			
			@Override
			public void basicTypes(int anInt, long aLong, boolean aBoolean,
					float aFloat, double aDouble, String aString)
					throws RemoteException {
				// Parcels come from a shared pool and are recycled in finally, even when transact
				// throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(anInt);
					_data.writeLong(aLong);
					_data.writeInt(((aBoolean)?(1):(0)));
					_data.writeFloat(aFloat);
					_data.writeDouble(aDouble);
					_data.writeString(aString);
					// Flags 0 makes a synchronous call that blocks until the reply arrives.
					mRemote.transact(Stub.TRANSACTION_basicTypes, _data, _reply, 0);
					// Rethrows any exception the remote side wrote into the reply; returns
					// normally after writeNoException.
					_reply.readException();
				}finally{
					_reply.recycle();
					_data.recycle();
				}
			}
			
			@Override
			public void startRecordActivity() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_startRecordActivity, _data, _reply, 0);
					_reply.readException();
				}finally{
					_reply.recycle();
					_data.recycle();
				}
			}
			
		}
		/**
		 * Codes count up from FIRST_CALL_TRANSACTION, basicTypes at +0 and startRecordActivity at
		 * +1; both sides must agree on this numbering.
		 */
		public static final int TRANSACTION_basicTypes = (IBinder.FIRST_CALL_TRANSACTION+0);
		public static final int TRANSACTION_startRecordActivity = (IBinder.FIRST_CALL_TRANSACTION+1);
		
	}

}
