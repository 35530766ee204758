/*
 * Shows an on-screen number pad of ten digit keys plus OK and exit, and sends each tapped key to
 * the server as a remote-control message. Each key has its own touch listener, which swaps in the
 * pressed image on finger down and, on finger up, sends the key code and restores the normal
 * image. sendKey vibrates, packs the type and key code into a fixed-size buffer, and hands it to a
 * new DataCommunication for a write-only send with no reply awaited. The vibrator is fetched in
 * onCreateView, so keys work only once the view exists.
 */
package com.jalrevel.remocon;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.nio.ByteBuffer;

public class FragmentNumberKey extends Fragment {

	private ImageView mIv1Key = null;
	private ImageView mIv2Key = null;
	private ImageView mIv3Key = null;
	private ImageView mIv4Key = null;
	private ImageView mIv5Key = null;
	private ImageView mIv6Key = null;
	private ImageView mIv7Key = null;
	private ImageView mIv8Key = null;
	private ImageView mIv9Key = null;
	private ImageView mIv0Key = null;
	private ImageView mIvNumOkKey = null;
	private ImageView mIvNumExitKey = null;
	/**
	 * Set in onCreateView; sendKey calls it without a null check, so it must be set before any key
	 * is released.
	 */
	Vibrator vibe = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_number_key,
				container, false);

		// Taken from the hosting activity, so the fragment must be attached when its view is
		// created.
		vibe = (Vibrator) getActivity().getSystemService(
				Context.VIBRATOR_SERVICE);

		initViews(rootView);

		return rootView;
	}

	/**
	 * The listeners used here are final fields set by their initializers when the fragment object
	 * is built, before onCreateView runs, so none is null at this point.
	 */
	private void initViews(View rootView) {

		mIv1Key = (ImageView) rootView.findViewById(R.id.IV_1Key);
		mIv1Key.setOnTouchListener(mIv1KeyOnTouchListener);

		mIv2Key = (ImageView) rootView.findViewById(R.id.IV_2Key);
		mIv2Key.setOnTouchListener(mIv2KeyOnTouchListener);

		mIv3Key = (ImageView) rootView.findViewById(R.id.IV_3Key);
		mIv3Key.setOnTouchListener(mIv3KeyOnTouchListener);

		mIv4Key = (ImageView) rootView.findViewById(R.id.IV_4Key);
		mIv4Key.setOnTouchListener(mIv4KeyOnTouchListener);

		mIv5Key = (ImageView) rootView.findViewById(R.id.IV_5Key);
		mIv5Key.setOnTouchListener(mIv5KeyOnTouchListener);

		mIv6Key = (ImageView) rootView.findViewById(R.id.IV_6Key);
		mIv6Key.setOnTouchListener(mIv6KeyOnTouchListener);

		mIv7Key = (ImageView) rootView.findViewById(R.id.IV_7Key);
		mIv7Key.setOnTouchListener(mIv7KeyOnTouchListener);

		mIv8Key = (ImageView) rootView.findViewById(R.id.IV_8Key);
		mIv8Key.setOnTouchListener(mIv8KeyOnTouchListener);

		mIv9Key = (ImageView) rootView.findViewById(R.id.IV_9Key);
		mIv9Key.setOnTouchListener(mIv9KeyOnTouchListener);

		mIv0Key = (ImageView) rootView.findViewById(R.id.IV_0Key);
		mIv0Key.setOnTouchListener(mIv0KeyOnTouchListener);

		mIvNumOkKey = (ImageView) rootView.findViewById(R.id.IV_NumOkKey);
		mIvNumOkKey.setOnTouchListener(mIvNumOkKeyOnTouchListener);

		mIvNumExitKey = (ImageView) rootView.findViewById(R.id.IV_NumExitKey);
		mIvNumExitKey.setOnTouchListener(mIvNumExitKeyOnTouchListener);
	}

	/**
	 * All twelve listeners share this shape, so a change to press handling must be repeated in
	 * each one.
	 */
	private final View.OnTouchListener mIv1KeyOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// ACTION_DOWN only changes the image; nothing is sent until the finger lifts. A
			// cancelled gesture matches neither branch, so no key goes out.
			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				mIv1Key.setImageResource(R.drawable.image_1_key_pressed);
			} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {

				// The 1 selects DataCommunication's write-only task, so no reply is read for a key
				// press.
				sendKey(KeyInfo.RCUKEY_1, 1);

				mIv1Key.setImageResource(R.drawable.image_1_key);
			}
			// Returning false leaves the event unconsumed, so the view's own touch handling still
			// runs after this listener.
			return false;
		}
	};

	private final View.OnTouchListener mIv2KeyOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				mIv2Key.setImageResource(R.drawable.image_2_key_pressed);
			} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {

				sendKey(KeyInfo.RCUKEY_2, 1);

				mIv2Key.setImageResource(R.drawable.image_2_key);
			}
			return false;
		}
	};

	private final View.OnTouchListener mIv3KeyOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				mIv3Key.setImageResource(R.drawable.image_3_key_pressed);
			} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {

				sendKey(KeyInfo.RCUKEY_3, 1);

				mIv3Key.setImageResource(R.drawable.image_3_key);
			}
			return false;
		}
	};

	private final View.OnTouchListener mIv4KeyOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				mIv4Key.setImageResource(R.drawable.image_4_key_pressed);
			} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {

				sendKey(KeyInfo.RCUKEY_4, 1);

				mIv4Key.setImageResource(R.drawable.image_4_key);
			}
			return false;
		}
	};

	private final View.OnTouchListener mIv5KeyOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				mIv5Key.setImageResource(R.drawable.image_5_key_pressed);
			} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {

				sendKey(KeyInfo.RCUKEY_5, 1);

				mIv5Key.setImageResource(R.drawable.image_5_key);
			}
			return false;
		}
	};

	private final View.OnTouchListener mIv6KeyOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				mIv6Key.setImageResource(R.drawable.image_6_key_pressed);
			} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {

				sendKey(KeyInfo.RCUKEY_6, 1);

				mIv6Key.setImageResource(R.drawable.image_6_key);
			}
			return false;
		}
	};

	private final View.OnTouchListener mIv7KeyOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				mIv7Key.setImageResource(R.drawable.image_7_key_pressed);
			} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {

				sendKey(KeyInfo.RCUKEY_7, 1);

				mIv7Key.setImageResource(R.drawable.image_7_key);
			}
			return false;
		}
	};

	private final View.OnTouchListener mIv8KeyOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				mIv8Key.setImageResource(R.drawable.image_8_key_pressed);
			} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {

				sendKey(KeyInfo.RCUKEY_8, 1);

				mIv8Key.setImageResource(R.drawable.image_8_key);
			}
			return false;
		}
	};

	private final View.OnTouchListener mIv9KeyOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				mIv9Key.setImageResource(R.drawable.image_9_key_pressed);
			} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {

				sendKey(KeyInfo.RCUKEY_9, 1);

				mIv9Key.setImageResource(R.drawable.image_9_key);
			}
			return false;
		}
	};

	private final View.OnTouchListener mIv0KeyOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				mIv0Key.setImageResource(R.drawable.image_0_key_pressed);
			} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {

				sendKey(KeyInfo.RCUKEY_0, 1);

				mIv0Key.setImageResource(R.drawable.image_0_key);
			}
			return false;
		}
	};

	private final View.OnTouchListener mIvNumOkKeyOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				// OK and exit use their own image pairs but follow the same press-then-send flow
				// as the digits.
				mIvNumOkKey.setImageResource(R.drawable.image_num_ok_key_pressed);
			} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {

				sendKey(KeyInfo.RCUKEY_OK, 1);

				mIvNumOkKey.setImageResource(R.drawable.image_num_ok_key);
			}
			return false;
		}
	};

	private final View.OnTouchListener mIvNumExitKeyOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				mIvNumExitKey
						.setImageResource(R.drawable.image_num_exit_key_pressed);
			} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {

				sendKey(KeyInfo.RCUKEY_EXIT, 1);

				mIvNumExitKey.setImageResource(R.drawable.image_num_exit_key);
			}
			return false;
		}
	};

	/**
	 * Called on the UI thread from a touch handler; the socket work happens later in
	 * DataCommunication's AsyncTask, so this returns at once.
	 */
	void sendKey(int key, int sendOnly) {
		vibe.vibrate(RemoconUtil.VIBRATE_TIME);

		// The buffer is exactly BUFSIZE long because DataCommunication writes exactly that many
		// bytes; bytes past index 7 stay zero.
		byte[] sendMsg = new byte[RemoconUtil.BUFSIZE];
		// ByteBuffer is big-endian by default, matching byte2Int on the receive side; a key code
		// of 5 would fill bytes 4-7 with 00 00 00 05.
		byte[] byteArray = ByteBuffer.allocate(4)
				.putInt(RemoconUtil.TYPE_RCU).array();
		System.arraycopy(byteArray, 0, sendMsg, 0, 4);
		byteArray = ByteBuffer.allocate(4).putInt(key).array();
		System.arraycopy(byteArray, 0, sendMsg, 4, 4);

		// Each press builds a new instance, which reads SocketManager's current socket. No
		// listener is set, so the send-only task's callback is skipped.
		DataCommunication dataCommunication = new DataCommunication(
				getActivity().getApplicationContext());
		
		// Every listener in this fragment passes 1 here.
		dataCommunication.sendData(sendMsg, sendOnly);
	}
}
