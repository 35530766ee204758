/*
 * Shows a panel of secondary remote-control keys as images and turns each release of a key into a
 * fixed-size byte packet. onCreateView inflates the layout, fetches the vibrator and calls
 * initViews, which looks up every key image and attaches that key's own touch listener. Each
 * listener shows the pressed image on ACTION_DOWN. On ACTION_UP it calls sendKey with its KeyInfo
 * code, then restores the normal image. sendKey vibrates, writes the message type and the key code
 * into a new buffer, and hands the buffer to a new DataCommunication instance.
 */
package com.jalrevel.remocon;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.nio.ByteBuffer;

/**
 * Pairs 24 ImageView fields with 24 listener fields, one of each per key, and shares one sendKey
 * path for all of them.
 */
public class FragmentRemoconSubKey extends Fragment {
	
	/**
	 * The image fields stay null until initViews assigns them. The listeners read these fields at
	 * touch time rather than using the touched view, so each field must be set before its listener
	 * can fire, which initViews ensures by assigning before attaching.
	 */
	private ImageView mIvFavKey = null;
	private ImageView mIvGuideKey = null;
	private ImageView mIvInfoKey = null;
	private ImageView mIvCheckKey = null;
	private ImageView mIvPlayKey = null;
	private ImageView mIvStopKey = null;
	private ImageView mIvPauseKey = null;
	private ImageView mIvRecordKey = null;
	private ImageView mIvLibKey = null;
	private ImageView mIvSfKey = null;
	private ImageView mIvFrKey = null;
	private ImageView mIvFfKey = null;
	private ImageView mIvZoomKey = null;
	private ImageView mIvCaptureKey = null;
	private ImageView mIvMoveLeftKey = null;
	private ImageView mIvMoveRightKey = null;
	private ImageView mIvSatKey = null;
	private ImageView mIvTvRadioKey = null;
	private ImageView mIvBookKey = null;
	private ImageView mIvJumpBookKey = null;
	private ImageView mIvHistoryKey = null;
	private ImageView mIvVformatKey = null;
	private ImageView mIvTextKey = null;
	private ImageView mIvRecallKey = null;
	/**
	 * Vibrator for key feedback, set in onCreateView and used by sendKey. It is null before the
	 * view is created, so a sendKey call at that point would throw NullPointerException.
	 */
	Vibrator vibe = null; 

	//Constructor (created by Android)
	public FragmentRemoconSubKey() {
	}
 
	/**
	 * Builds the key panel in a fixed order: inflate, then fetch the vibrator, then wire the keys,
	 * so that by the time any listener can fire both vibe and the image fields are set.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates with attachToRoot false because the fragment framework adds the returned view
		// to the container itself, and attaching here as well would add it twice.
		View view = inflater.inflate(R.layout.fragment_remocon_sub_key, container, false);

		// getActivity is non-null here because onCreateView only runs while the fragment is
		// attached.
		vibe = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
				
		initViews(view);
		
		return view;
	}
	
	/**
	 * Each lookup assumes its id exists in the inflated layout. A missing id yields null, and the
	 * setOnTouchListener call right after it then throws NullPointerException.
	 */
	private void initViews(View view) {

		mIvFavKey = (ImageView)view.findViewById(R.id.IV_FavKey);	
		mIvFavKey.setOnTouchListener(mIvFavKeyOnTouchListener);
		
		mIvGuideKey = (ImageView)view.findViewById(R.id.IV_GuideKey);
		mIvGuideKey.setOnTouchListener(mIvGuideKeyOnTouchListener);
		
		mIvInfoKey = (ImageView)view.findViewById(R.id.IV_InfoKey);
		mIvInfoKey.setOnTouchListener(mIvInfoKeyOnTouchListener);
		
		mIvCheckKey = (ImageView)view.findViewById(R.id.IV_CheckKey);
		mIvCheckKey.setOnTouchListener(mIvCheckKeyOnTouchListener);
		
		mIvPlayKey = (ImageView)view.findViewById(R.id.IV_PlayKey);
		mIvPlayKey.setOnTouchListener(mIvPlayKeyOnTouchListener);
		
		mIvStopKey = (ImageView)view.findViewById(R.id.IV_StopKey);
		mIvStopKey.setOnTouchListener(mIvStopKeyOnTouchListener);
		
		mIvPauseKey = (ImageView)view.findViewById(R.id.IV_PauseKey);
		mIvPauseKey.setOnTouchListener(mIvPauseKeyOnTouchListener);
		
		mIvRecordKey = (ImageView)view.findViewById(R.id.IV_RecordKey);
		mIvRecordKey.setOnTouchListener(mIvRecordKeyOnTouchListener);
		
		mIvLibKey = (ImageView)view.findViewById(R.id.IV_LibKey);
		mIvLibKey.setOnTouchListener(mIvLibKeyOnTouchListener);
		
		mIvSfKey = (ImageView)view.findViewById(R.id.IV_SfKey);
		mIvSfKey.setOnTouchListener(mIvSfKeyOnTouchListener);
		
		mIvFrKey = (ImageView)view.findViewById(R.id.IV_FrKey);
		mIvFrKey.setOnTouchListener(mIvFrKeyOnTouchListener);
		
		mIvFfKey = (ImageView)view.findViewById(R.id.IV_FfKey);
		mIvFfKey.setOnTouchListener(mIvFfKeyOnTouchListener);
		
		mIvZoomKey = (ImageView)view.findViewById(R.id.IV_ZoomKey);
		mIvZoomKey.setOnTouchListener(mIvZoomKeyOnTouchListener);
		
		mIvCaptureKey = (ImageView)view.findViewById(R.id.IV_CaptureKey);
		mIvCaptureKey.setOnTouchListener(mIvCaptureKeyOnTouchListener);
		
		mIvMoveLeftKey = (ImageView)view.findViewById(R.id.IV_MoveLeftKey);
		mIvMoveLeftKey.setOnTouchListener(mIvMoveLeftKeyOnTouchListener);
		
		mIvMoveRightKey = (ImageView)view.findViewById(R.id.IV_MoveRightKey);
		mIvMoveRightKey.setOnTouchListener(mIvMoveRightKeyOnTouchListener);
		
		mIvSatKey = (ImageView)view.findViewById(R.id.IV_SatKey);
		mIvSatKey.setOnTouchListener(mIvSatKeyOnTouchListener);
		
		mIvTvRadioKey = (ImageView)view.findViewById(R.id.IV_TvRadioKey);
		mIvTvRadioKey.setOnTouchListener(mIvTvRadioKeyOnTouchListener);
		
		mIvBookKey = (ImageView)view.findViewById(R.id.IV_BookKey);
		mIvBookKey.setOnTouchListener(mIvBookKeyOnTouchListener);
		
		mIvJumpBookKey = (ImageView)view.findViewById(R.id.IV_JumpBookKey);
		mIvJumpBookKey.setOnTouchListener(mIvJumpBookKeyOnTouchListener);
		
		mIvHistoryKey = (ImageView)view.findViewById(R.id.IV_HistoryKey);
		mIvHistoryKey.setOnTouchListener(mIvHistoryKeyOnTouchListener);
		
		mIvVformatKey = (ImageView)view.findViewById(R.id.IV_VformatKey);
		mIvVformatKey.setOnTouchListener(mIvVformatKeyOnTouchListener);
		
		mIvTextKey = (ImageView)view.findViewById(R.id.IV_TextKey);
		mIvTextKey.setOnTouchListener(mIvTextKeyOnTouchListener);
		
		mIvRecallKey = (ImageView)view.findViewById(R.id.IV_RecallKey);
		mIvRecallKey.setOnTouchListener(mIvRecallKeyOnTouchListener);

	}
	
	/**
	 * Pattern shared by every key listener: the press swaps in the pressed image, and the release
	 * sends the key and swaps the normal image back. The listeners are final fields created with
	 * the fragment instance, so they already exist when initViews attaches them.
	 */
	private final OnTouchListener mIvFavKeyOnTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// getActionMasked drops the pointer-index bits, so the comparisons hold even when the
			// event carries a pointer index. Actions other than DOWN and UP, including MOVE and
			// CANCEL, change nothing.
			if( event.getActionMasked() == MotionEvent.ACTION_DOWN )
			{
				mIvFavKey.setImageResource(R.drawable.image_fav_key_pressed);					
			}
			else
			if( event.getActionMasked() == MotionEvent.ACTION_UP )
			{					
				// The key goes out on every release, wherever the finger lifts, and before the
				// image is restored. RCUKEY_FAV is 54.
				sendKey( KeyInfo.RCUKEY_FAV, 1 );
				mIvFavKey.setImageResource(R.drawable.image_fav_key);					
			}	
			// Returning false leaves the event unconsumed, so the view's own touch handling also
			// runs, and the UP branch is reached only if that handling accepts the gesture.
			return false;
		}
	};
	
	/**
	 * Same press/release pattern for the guide key; a release sends RCUKEY_GUIDE, which is 12.
	 */
	private final OnTouchListener mIvGuideKeyOnTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if( event.getActionMasked() == MotionEvent.ACTION_DOWN )
			{
				mIvGuideKey.setImageResource(R.drawable.image_guide_key_pressed);					
			}
			else
			if( event.getActionMasked() == MotionEvent.ACTION_UP )
			{					
				sendKey( KeyInfo.RCUKEY_GUIDE, 1 );
				mIvGuideKey.setImageResource(R.drawable.image_guide_key);					
			}	
			return false;
		}
	};
	
	/**
	 * Info key; a release sends RCUKEY_INFO, value 4.
	 */
	private final OnTouchListener mIvInfoKeyOnTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if( event.getActionMasked() == MotionEvent.ACTION_DOWN )
			{
				mIvInfoKey.setImageResource(R.drawable.image_info_key_pressed);					
			}
			else
			if( event.getActionMasked() == MotionEvent.ACTION_UP )
			{					
				sendKey( KeyInfo.RCUKEY_INFO, 1 );
				mIvInfoKey.setImageResource(R.drawable.image_info_key);					
			}	
			return false;
		}
	};
	
	/**
	 * Check key; a release sends RCUKEY_CHECK, value 29.
	 */
	private final OnTouchListener mIvCheckKeyOnTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if( event.getActionMasked() == MotionEvent.ACTION_DOWN )
			{
				mIvCheckKey.setImageResource(R.drawable.image_check_key_pressed);					
			}
			else
			if( event.getActionMasked() == MotionEvent.ACTION_UP )
			{					
				sendKey( KeyInfo.RCUKEY_CHECK, 1 );
				mIvCheckKey.setImageResource(R.drawable.image_check_key);					
			}	
			return false;
		}
	};
	
	/**
	 * Play key; a release sends RCUKEY_PLAY, value 48, traced through sendKey below.
	 */
	private final OnTouchListener mIvPlayKeyOnTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if( event.getActionMasked() == MotionEvent.ACTION_DOWN )
			{
				mIvPlayKey.setImageResource(R.drawable.image_play_key_pressed);					
			}
			else
			if( event.getActionMasked() == MotionEvent.ACTION_UP )
			{					
				sendKey( KeyInfo.RCUKEY_PLAY, 1 );
				mIvPlayKey.setImageResource(R.drawable.image_play_key);					
			}	
			return false;
		}
	};
	
	/**
	 * Stop key; a release sends RCUKEY_STOP, value 49.
	 */
	private final OnTouchListener mIvStopKeyOnTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if( event.getActionMasked() == MotionEvent.ACTION_DOWN )
			{
				mIvStopKey.setImageResource(R.drawable.image_stop_key_pressed);					
			}
			else
			if( event.getActionMasked() == MotionEvent.ACTION_UP )
			{					
				sendKey( KeyInfo.RCUKEY_STOP, 1 );
				mIvStopKey.setImageResource(R.drawable.image_stop_key);					
			}	
			return false;
		}
	};
	
	/**
	 * Pause key; a release sends RCUKEY_PAUSE, value 50.
	 */
	private final OnTouchListener mIvPauseKeyOnTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if( event.getActionMasked() == MotionEvent.ACTION_DOWN )
			{
				mIvPauseKey.setImageResource(R.drawable.image_pause_key_pressed);					
			}
			else
			if( event.getActionMasked() == MotionEvent.ACTION_UP )
			{					
				sendKey( KeyInfo.RCUKEY_PAUSE, 1 );
				mIvPauseKey.setImageResource(R.drawable.image_pause_key);					
			}	
			return false;
		}
	};
	
	/**
	 * Record key; a release sends RCUKEY_RECORD, value 56.
	 */
	private final OnTouchListener mIvRecordKeyOnTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if( event.getActionMasked() == MotionEvent.ACTION_DOWN )
			{
				mIvRecordKey.setImageResource(R.drawable.image_record_key_pressed);					
			}
			else
			if( event.getActionMasked() == MotionEvent.ACTION_UP )
			{					
				sendKey( KeyInfo.RCUKEY_RECORD, 1 );
				mIvRecordKey.setImageResource(R.drawable.image_record_key);					
			}	
			return false;
		}
	};
	
	/**
	 * Lib key; a release sends RCUKEY_LIB, value 53.
	 */
	private final OnTouchListener mIvLibKeyOnTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if( event.getActionMasked() == MotionEvent.ACTION_DOWN )
			{
				mIvLibKey.setImageResource(R.drawable.image_lib_key_pressed);					
			}
			else
			if( event.getActionMasked() == MotionEvent.ACTION_UP )
			{					
				sendKey( KeyInfo.RCUKEY_LIB, 1 );
				mIvLibKey.setImageResource(R.drawable.image_lib_key);					
			}	
			return false;
		}
	};
	
	/**
	 * SF key; a release sends RCUKEY_SF, value 36.
	 */
	private final OnTouchListener mIvSfKeyOnTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if( event.getActionMasked() == MotionEvent.ACTION_DOWN )
			{
				mIvSfKey.setImageResource(R.drawable.image_sf_key_pressed);					
			}
			else
			if( event.getActionMasked() == MotionEvent.ACTION_UP )
			{					
				sendKey( KeyInfo.RCUKEY_SF, 1 );
				mIvSfKey.setImageResource(R.drawable.image_sf_key);					
			}	
			return false;
		}
	};
	
	/**
	 * FR key; a release sends RCUKEY_FR, value 35.
	 */
	private final OnTouchListener mIvFrKeyOnTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if( event.getActionMasked() == MotionEvent.ACTION_DOWN )
			{
				mIvFrKey.setImageResource(R.drawable.image_fr_key_pressed);					
			}
			else
			if( event.getActionMasked() == MotionEvent.ACTION_UP )
			{					
				sendKey( KeyInfo.RCUKEY_FR, 1 );
				mIvFrKey.setImageResource(R.drawable.image_fr_key);					
			}	
			return false;
		}
	};
	
	/**
	 * FF key; a release sends RCUKEY_FF, value 40.
	 */
	private final OnTouchListener mIvFfKeyOnTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if( event.getActionMasked() == MotionEvent.ACTION_DOWN )
			{
				mIvFfKey.setImageResource(R.drawable.image_ff_key_pressed);					
			}
			else
			if( event.getActionMasked() == MotionEvent.ACTION_UP )
			{					
				sendKey( KeyInfo.RCUKEY_FF, 1 );
				mIvFfKey.setImageResource(R.drawable.image_ff_key);					
			}	
			return false;
		}
	};
	
	/**
	 * Zoom key; a release sends RCUKEY_ZOOM, value 59.
	 */
	private final OnTouchListener mIvZoomKeyOnTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if( event.getActionMasked() == MotionEvent.ACTION_DOWN )
			{
				mIvZoomKey.setImageResource(R.drawable.image_zoom_key_pressed);					
			}
			else
			if( event.getActionMasked() == MotionEvent.ACTION_UP )
			{					
				sendKey( KeyInfo.RCUKEY_ZOOM, 1 );
				mIvZoomKey.setImageResource(R.drawable.image_zoom_key);					
			}	
			return false;
		}
	};
	
	/**
	 * Capture key; a release sends RCUKEY_CAPTURE, value 42.
	 */
	private final OnTouchListener mIvCaptureKeyOnTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if( event.getActionMasked() == MotionEvent.ACTION_DOWN )
			{
				mIvCaptureKey.setImageResource(R.drawable.image_capture_key_pressed);					
			}
			else
			if( event.getActionMasked() == MotionEvent.ACTION_UP )
			{					
				sendKey( KeyInfo.RCUKEY_CAPTURE, 1 );
				mIvCaptureKey.setImageResource(R.drawable.image_capture_key);					
			}	
			return false;
		}
	};
	
	/**
	 * Move-left key; a release sends RCUKEY_MOVE_LEFT, value 44, which is not adjacent to
	 * RCUKEY_MOVE_RIGHT.
	 */
	private final OnTouchListener mIvMoveLeftKeyOnTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if( event.getActionMasked() == MotionEvent.ACTION_DOWN )
			{
				mIvMoveLeftKey.setImageResource(R.drawable.image_moveleft_key_pressed);					
			}
			else
			if( event.getActionMasked() == MotionEvent.ACTION_UP )
			{					
				sendKey( KeyInfo.RCUKEY_MOVE_LEFT, 1 );
				mIvMoveLeftKey.setImageResource(R.drawable.image_moveleft_key);					
			}	
			return false;
		}
	};
	
	/**
	 * Move-right key; a release sends RCUKEY_MOVE_RIGHT, value 32.
	 */
	private final OnTouchListener mIvMoveRightKeyOnTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if( event.getActionMasked() == MotionEvent.ACTION_DOWN )
			{
				mIvMoveRightKey.setImageResource(R.drawable.image_moveright_key_pressed);					
			}
			else
			if( event.getActionMasked() == MotionEvent.ACTION_UP )
			{					
				sendKey( KeyInfo.RCUKEY_MOVE_RIGHT, 1 );
				mIvMoveRightKey.setImageResource(R.drawable.image_moveright_key);					
			}	
			return false;
		}
	};
	
	/**
	 * Sat key; a release sends RCUKEY_SAT, value 6.
	 */
	private final OnTouchListener mIvSatKeyOnTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if( event.getActionMasked() == MotionEvent.ACTION_DOWN )
			{
				mIvSatKey.setImageResource(R.drawable.image_sat_key_pressed);					
			}
			else
			if( event.getActionMasked() == MotionEvent.ACTION_UP )
			{					
				sendKey( KeyInfo.RCUKEY_SAT, 1 );
				mIvSatKey.setImageResource(R.drawable.image_sat_key);					
			}	
			return false;
		}
	};
	
	/**
	 * TV/radio key; a release sends RCUKEY_TV_RADIO, value 57.
	 */
	private final OnTouchListener mIvTvRadioKeyOnTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if( event.getActionMasked() == MotionEvent.ACTION_DOWN )
			{
				mIvTvRadioKey.setImageResource(R.drawable.image_tvradio_key_pressed);					
			}
			else
			if( event.getActionMasked() == MotionEvent.ACTION_UP )
			{					
				sendKey( KeyInfo.RCUKEY_TV_RADIO, 1 );
				mIvTvRadioKey.setImageResource(R.drawable.image_tvradio_key);					
			}	
			return false;
		}
	};
	
	/**
	 * Book key; a release sends RCUKEY_BOOK, value 55.
	 */
	private final OnTouchListener mIvBookKeyOnTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if( event.getActionMasked() == MotionEvent.ACTION_DOWN )
			{
				mIvBookKey.setImageResource(R.drawable.image_book_key_pressed);					
			}
			else
			if( event.getActionMasked() == MotionEvent.ACTION_UP )
			{					
				sendKey( KeyInfo.RCUKEY_BOOK, 1 );
				mIvBookKey.setImageResource(R.drawable.image_book_key);					
			}	
			return false;
		}
	};
	
	/**
	 * Jump-book key; a release sends RCUKEY_JUMP_BOOK, value 30.
	 */
	private final OnTouchListener mIvJumpBookKeyOnTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if( event.getActionMasked() == MotionEvent.ACTION_DOWN )
			{
				mIvJumpBookKey.setImageResource(R.drawable.image_jumpbook_key_pressed);					
			}
			else
			if( event.getActionMasked() == MotionEvent.ACTION_UP )
			{					
				sendKey( KeyInfo.RCUKEY_JUMP_BOOK, 1 );
				mIvJumpBookKey.setImageResource(R.drawable.image_jumpbook_key);					
			}	
			return false;
		}
	};
	
	/**
	 * History key; a release sends RCUKEY_HISTORY, value 51.
	 */
	private final OnTouchListener mIvHistoryKeyOnTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if( event.getActionMasked() == MotionEvent.ACTION_DOWN )
			{
				mIvHistoryKey.setImageResource(R.drawable.image_history_key_pressed);					
			}
			else
			if( event.getActionMasked() == MotionEvent.ACTION_UP )
			{					
				sendKey( KeyInfo.RCUKEY_HISTORY, 1 );
				mIvHistoryKey.setImageResource(R.drawable.image_history_key);					
			}	
			return false;
		}
	};
	
	/**
	 * Vformat key; a release sends RCUKEY_VFORMAT, value 58.
	 */
	private final OnTouchListener mIvVformatKeyOnTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if( event.getActionMasked() == MotionEvent.ACTION_DOWN )
			{
				mIvVformatKey.setImageResource(R.drawable.image_vformat_key_pressed);					
			}
			else
			if( event.getActionMasked() == MotionEvent.ACTION_UP )
			{					
				sendKey( KeyInfo.RCUKEY_VFORMAT, 1 );
				mIvVformatKey.setImageResource(R.drawable.image_vformat_key);					
			}	
			return false;
		}
	};
	
	/**
	 * Text key; a release sends RCUKEY_TEXT, value 62.
	 */
	private final OnTouchListener mIvTextKeyOnTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if( event.getActionMasked() == MotionEvent.ACTION_DOWN )
			{
				mIvTextKey.setImageResource(R.drawable.image_text_key_pressed);					
			}
			else
			if( event.getActionMasked() == MotionEvent.ACTION_UP )
			{					
				sendKey( KeyInfo.RCUKEY_TEXT, 1 );
				mIvTextKey.setImageResource(R.drawable.image_text_key);					
			}	
			return false;
		}
	};
	
	/**
	 * Recall key, the last one wired in initViews; a release sends RCUKEY_RECALL, value 11.
	 */
	private final OnTouchListener mIvRecallKeyOnTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if( event.getActionMasked() == MotionEvent.ACTION_DOWN )
			{
				mIvRecallKey.setImageResource(R.drawable.image_recall_key_pressed);					
			}
			else
			if( event.getActionMasked() == MotionEvent.ACTION_UP )
			{					
				sendKey( KeyInfo.RCUKEY_RECALL, 1 );
				mIvRecallKey.setImageResource(R.drawable.image_recall_key);					
			}	
			return false;
		}
	};
    
	/**
	 * Builds one packet and sends it. Bytes 0 to 3 hold RemoconUtil.TYPE_RCU and bytes 4 to 7 hold
	 * the key, both big-endian, which is ByteBuffer's default order. Every later byte stays zero.
	 * For RCUKEY_PLAY, which is 48, bytes 4 to 7 are 0x00 0x00 0x00 0x30. sendOnly is passed
	 * through unchanged, and every caller here passes 1. The fragment must be attached and its
	 * view created, because the method uses getActivity and vibe.
	 */
	void sendKey(int key, int sendOnly){
    	
    	// Vibrates before the packet is built, so the feedback comes even if building or sending
    	// later fails.
    	vibe.vibrate(RemoconUtil.VIBRATE_TIME); 

    	// RemoconUtil.BUFSIZE must be at least 8, or the arraycopy calls below throw
    	// IndexOutOfBoundsException.
    	byte [] packet = new byte[RemoconUtil.BUFSIZE]; 
		
		// allocate(4) exactly fits one int, so array() returns just those four bytes to copy into
		// the header.
		byte[] messageTypeByteArray = ByteBuffer.allocate(4).putInt(RemoconUtil.TYPE_RCU).array();
		System.arraycopy(messageTypeByteArray, 0, packet, 0, 4);
		
		// Any int key is encoded the same way, including codes not listed in KeyInfo or negative
		// values.
		byte[] keyByteArray = ByteBuffer.allocate(4).putInt(key).array();
		System.arraycopy(keyByteArray, 0, packet, 4, 4);
		
		// A new DataCommunication is built from the application context on every key release;
		// nothing is kept between presses.
		DataCommunication dataComm = new DataCommunication(getActivity().getApplicationContext());
		dataComm.sendData(packet, sendOnly);
    }
	
}
