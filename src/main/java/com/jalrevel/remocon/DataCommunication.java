/*
 * Sends fixed-size messages over the socket held by SocketManager and reads framed replies, doing
 * each exchange in an AsyncTask so socket I/O stays off the UI thread. sendData picks DataSendTask
 * for a write-only message or DataCommunicationTask for write-then-read, and receiveData starts
 * DataReceiveTask for a read alone. The tasks share the socket and streams fetched in the
 * constructor. The two reading tasks parse replies with receiveDataFromServer and report on the UI
 * thread through the single OnReceiveDataCompleteListener. receiveData starts nothing unless a
 * listener is set first; the send tasks just skip the callback when none is set.
 */
package com.jalrevel.remocon;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class DataCommunication {

	/**
	 * Type value that marks a variable-length framed reply in receiveDataFromServer; on the wire
	 * it arrives big-endian as 00 00 03 E9.
	 */
	public static final int CHANNEL_ASK = 1001;
	private OnReceiveDataCompleteListener mOnReceiveDataCompleteListener = null;
	/**
	 * Shared by every task of this instance; when it stays null, each send task returns -1 and
	 * each read returns null before touching a stream.
	 */
	private Socket mSocket = null;
	private OutputStream mOutputStream = null;
	private InputStream mInputStream = null;
	private Context mContext = null;

	public DataCommunication(Context context) {
		mContext = context;
		// The socket is read once here, so later changes in SocketManager are not seen by this
		// instance.
		mSocket = SocketManager.getInstance().getSocket();
		if (mSocket != null) {
			try {
				// A failing getter only logs and leaves that stream null; the two streams are
				// fetched in separate try blocks so one failure does not skip the other.
				mOutputStream = mSocket.getOutputStream();
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				mInputStream = mSocket.getInputStream();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Called on the UI thread with the parsed reply, or with null when the read failed or the task
	 * never reads, as on the send-only path.
	 */
	public interface OnReceiveDataCompleteListener {
		void onReceiveDataCompleteListener(byte[] receivedData);
	}

	public void setOnReceiveDataCompleteListener(
			OnReceiveDataCompleteListener onReceiveDataCompleteListener) {
		mOnReceiveDataCompleteListener = onReceiveDataCompleteListener;
	}

	/**
	 * sendData must hold at least RemoconUtil.BUFSIZE bytes, since both tasks write exactly that
	 * many. A sendOnly of 1 writes without reading; any other value also waits for a reply. The
	 * return is always 0, and the outcome shows up only later through the listener or the
	 * broadcast.
	 */
	public int sendData(byte[] sendData, int sendOnly) {

		if (sendOnly == 1) {
			DataSendTask dataSendTask = new DataSendTask();
			dataSendTask.execute(sendData);
		} else {
			DataCommunicationTask dataCommunicationTask = new DataCommunicationTask();
			dataCommunicationTask.execute(sendData);
		}
		return 0;
	}

	/**
	 * Returns -1 without reading when no listener is set; otherwise returns 0 once the background
	 * read has been started, not when it finishes.
	 */
	public int receiveData() {

		int retValue = 0;

		if (mOnReceiveDataCompleteListener == null) {
			retValue = -1;
		} else {
			DataReceiveTask dataRecieveTask = new DataReceiveTask();
			dataRecieveTask.execute();
		}

		return retValue;
	}

	/**
	 * Reads one message. A CHANNEL_ASK frame has a 12-byte header (type, length, code), then
	 * length bytes, and comes back header included; any other type comes back as 1024 bytes with
	 * the type in bytes 0-3. Returns null with no connected socket, a negative length, or when a
	 * read fails or meets the end of the stream.
	 */
	private byte[] receiveDataFromServer() {
		byte[] receivedData = null;
		byte[] receivedDataType = new byte[4];

		if (mSocket == null) {
			return null;
		}
		if (mSocket.isConnected() == false) {
			return null;
		}

		try {
			if (mInputStream.read(receivedDataType) < 0) {
				return null;
			}
			
			// Header words are big-endian, so bytes 00 00 03 E9 give 1001, CHANNEL_ASK, which
			// selects the framed branch.
			int dataType = byte2Int(receivedDataType);
			
			if(dataType == CHANNEL_ASK)
			{	
				int total_read_size = 0;
			    int readed_size = 0;
			    
				byte[] buf;
				byte[] recv4 = new byte[4];
				byte[] chanBuf = new byte[12];
				// chanBuf rebuilds the 12-byte header as it is read, so the result holds type,
				// length and code ahead of the body.
				System.arraycopy(receivedDataType, 0, chanBuf, 0, 4);
				
				try{
					if (mInputStream.read(recv4) < 0) {
						return null;
					}
				}catch (Exception e) {
					Log.e("recvServer", "Error", e);
					return null;
				}
				System.arraycopy(recv4, 0, chanBuf, 4, 4);
				
				int channelMsg_length = byte2Int(recv4);
				
				try{
					if (mInputStream.read(recv4) < 0) {
						return null;
					}
				}catch (Exception e) {
					Log.e("recvServer", "Error", e);
					return null;
				}
				System.arraycopy(recv4, 0, chanBuf, 8, 4);
				
				int erorCode = byte2Int(recv4);
				
				// A negative length is rejected only after both header words are consumed; a zero
				// length skips the loop and returns just the 12-byte header.
				if (channelMsg_length < 0) {
					return null;
				}
				ByteArrayOutputStream channelData = new ByteArrayOutputStream();
				channelData.write(chanBuf, 0, 12);
				
				while(channelMsg_length > 0){
					
					// Reading at most the bytes still owed keeps the loop from consuming the start
					// of the next message; a length of 2500 reads 1024, 1024, then 452 when every
					// read fills its buffer.
					if(channelMsg_length < 1024)
						buf = new byte[channelMsg_length];
					else
						buf = new byte[1024];
					
					try{
						readed_size = mInputStream.read(buf);
					}catch (Exception e) {
						Log.e("recvServer", "Error", e);
						return null;
					}
					
					// The end of the stream before the whole body arrived returns null.
					if(readed_size>0){
						channelMsg_length -= readed_size;
						channelData.write(buf, 0, readed_size);
						total_read_size += readed_size;
					}else
						return null;
				}
				receivedData = channelData.toByteArray();
			}else{
				// The four type bytes are already consumed. System.arraycopy copies overlapping
				// ranges as if through a temporary array, so the in-place shift below is correct,
				// and only the first 1020 bytes read are kept behind the type.
				receivedData = new byte[RemoconUtil.BUFSIZE];
				if (mInputStream.read(receivedData) < 0) {
					return null;
				}
				// shift the payload right to make room for the type header
				System.arraycopy(receivedData, 0, receivedData, 4, 1020);
				System.arraycopy(receivedDataType, 0, receivedData, 0, 4);
			}
		} catch (Exception e) {
			Log.e("recvServer", "Error", e);
			receivedData = null;
		}

		return receivedData;
	}

	private static int byte2Int(byte[] src) {

		int s1 = src[0] & 0xFF;
		int s2 = src[1] & 0xFF;
		int s3 = src[2] & 0xFF;
		int s4 = src[3] & 0xFF;

		// Masking each byte with 0xFF stops sign extension, so 00 00 03 E9 gives 3 * 256 + 233 =
		// 1001. Only the first four bytes of src are read.
		return ((s1 << 24) + (s2 << 16) + (s3 << 8) + (s4 << 0));
	}

	/**
	 * Read-only exchange: doInBackground runs receiveDataFromServer off the UI thread, and
	 * onPostExecute hands the result, possibly null, to the listener on the UI thread.
	 */
	private class DataReceiveTask extends AsyncTask<Void, Void, Integer> {

		private byte[] mReceivedData = null;

		@Override
		protected void onPostExecute(Integer param) {
			super.onPostExecute(param);

			if (mOnReceiveDataCompleteListener != null) {
				mOnReceiveDataCompleteListener
						.onReceiveDataCompleteListener(mReceivedData);
			}
		}

		@Override
		protected Integer doInBackground(Void... args) {

			int retValue = -1;
			mReceivedData = receiveDataFromServer();

			// The result code is always 0 here; a failed read shows only as the null handed to the
			// listener.
			retValue = 0;

			return retValue;
		}
	}

	/**
	 * Write-then-read exchange; unlike the other tasks, it reports failure by a broadcast instead
	 * of through the listener.
	 */
	private class DataCommunicationTask extends AsyncTask<byte[], Void, Integer> {

		private byte[] mReceivedData = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Integer param) {
			super.onPostExecute(param);

			if (mOnReceiveDataCompleteListener != null) {
				// -1 means no connected socket, a failed write or a null reply; only then is
				// SERVER_DISCONNECTED broadcast instead of calling the listener.
				if (param == -1) {
					Intent intent = new Intent(
							"com.jalrevel.remocon.SERVER_DISCONNECTED");
					mContext.sendBroadcast(intent);
				} else {
					mOnReceiveDataCompleteListener
							.onReceiveDataCompleteListener(mReceivedData);
				}
			}
		}

		@Override
		protected Integer doInBackground(byte[]... args) {
			int retValue = -1;
			// Only the first argument is used; sendData executes the task with a single array.
			byte[] sendData = args[0];

			if (mSocket == null) {
				return retValue;
			}

			if (mSocket.isConnected() == false) {
				return retValue;
			}

			try {
				mOutputStream.write(sendData, 0, RemoconUtil.BUFSIZE);
				mOutputStream.flush();
			} catch (IOException e) {
				e.printStackTrace();
				return retValue;
			}

			// The reply is read on the same background thread right after the flush, so it pairs
			// with this request as long as no other task reads the shared stream at the same time.
			mReceivedData = receiveDataFromServer();
			if (mReceivedData == null) {
				retValue = -1;
			} else {
				retValue = 0;
			}

			return retValue;
		}
	}

	/**
	 * Write-only exchange: it never reads, so mReceivedData stays null and the listener, if set,
	 * is always called with null.
	 */
	private class DataSendTask extends AsyncTask<byte[], Void, Integer> {

		private byte[] mReceivedData = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Integer param) {
			super.onPostExecute(param);

			if (mOnReceiveDataCompleteListener != null) {
				mOnReceiveDataCompleteListener
						.onReceiveDataCompleteListener(mReceivedData);
			}
		}

		@Override
		protected Integer doInBackground(byte[]... args) {
			int retValue = -1;
			byte[] sendData = args[0];

			if (mSocket == null) {
				return retValue;
			}

			if (mSocket.isConnected() == false) {
				return retValue;
			}

			// A write failure is only logged, and the task still ends with 0, so no broadcast
			// follows.
			try {
				mOutputStream.write(sendData, 0, RemoconUtil.BUFSIZE);
				mOutputStream.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}

			retValue = 0;

			return retValue;
		}
	}
}
