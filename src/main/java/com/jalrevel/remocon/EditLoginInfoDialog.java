/*
 * Shows a dialog with no title and a transparent background. Its four edit fields start filled
 * with the nickname, IP, port and password passed in, and its OK image forwards touches to a
 * listener the caller supplies. The constructor runs its steps in a fixed order: content view,
 * view lookup, text fill, listener hookup, then width sizing, because each later step uses views
 * the lookup found.
 */
package com.jalrevel.remocon;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Other classes read the edit fields through the dialog that shows them.
 */
public class EditLoginInfoDialog extends Dialog {
	private static final String TAG = "EditLoginInfoDialog";
	
	private Context mContext = null;
	public EditText EditLoginInfoDialogNickname = null;
	public EditText EditLoginInfoDialogIp = null;
	public EditText EditLoginInfoDialogPort = null;
	public EditText EditLoginInfoDialogPassword = null;
	private RelativeLayout mLayoutDialog = null;
	private ImageView mIvOk = null;

	public EditLoginInfoDialog(Context context , View.OnTouchListener okOnTouchListener, String nickname, String ip, String port, String password) {
		super(context);
		
		mContext = context;
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.edit_login_info_dialog);
		// A ColorDrawable of 0 is fully transparent, so only the layout's own drawing shows.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));

		initViews();
		System.out.println("EditLoginInfoDialog11111> nickname = "+nickname+", ip = "+ip+", port = "+port);
		initDialogString(nickname, ip, port, password);
		
		if(mIvOk != null)
		{
			System.out.println("mIvOk != null");
			
			// With a null listener the OK image gets no touch handler here; SetOnOkTouchListener
			// can attach one later.
			if(okOnTouchListener != null)
			{
				System.out.println("mIvOkOnTouchListener != null");
				mIvOk.setOnTouchListener(okOnTouchListener);
			}
			else
				System.out.println("mIvOkOnTouchListener == null");
		}
		else
			System.out.println("mIvOk == null");
		
		coordinateDialog();
	}
	
	public interface OnOkTouchListener
	{
		
	}

	private void initViews() {

		mLayoutDialog = (RelativeLayout) findViewById(R.id.edit_login_info_dialog);
		mIvOk = (ImageView) findViewById(R.id.IV_OK);
		
		EditLoginInfoDialogNickname = (EditText) findViewById(R.id.edit_login_info_nickname);
		EditLoginInfoDialogIp = (EditText) findViewById(R.id.edit_login_info_ip_address);
		EditLoginInfoDialogPort = (EditText) findViewById(R.id.edit_login_info_port_number);
		EditLoginInfoDialogPassword = (EditText) findViewById(R.id.edit_login_info_password);
	}
	
	private void initDialogString(String nickname, String ip, String port, String password) {
		System.out.println("EditLoginInfoDialog22222> nickname = "+nickname+", ip = "+ip+", port = "+port);
		if(EditLoginInfoDialogNickname == null)
			System.out.println("EditLoginInfoDialog22222> EditLoginInfoDialogNickname = null   "+1);
		// TextView.setText treats a null string as empty, so a missing value shows an empty field.
		EditLoginInfoDialogNickname.setText(nickname);
		EditLoginInfoDialogIp.setText(ip);
		EditLoginInfoDialogPort.setText(port);
		EditLoginInfoDialogPassword.setText(password);
	}

	private void coordinateDialog() {
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();

		int dWidth = dm.widthPixels;

		// dialog takes 80% of the screen width
		int layoutWidth = (dWidth * 8) / 10;

		// The cast holds only while the dialog root's parent in the layout is a RelativeLayout.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLayoutDialog
				.getLayoutParams();
		layoutParams.width = layoutWidth;
		mLayoutDialog.setLayoutParams(layoutParams);
	}

	/**
	 * Replaces any listener given to the constructor; the OK image must exist in the layout.
	 */
	public void SetOnOkTouchListener(View.OnTouchListener OkOnTouchListener)
	{
		mIvOk.setOnTouchListener(OkOnTouchListener);
	}
}
