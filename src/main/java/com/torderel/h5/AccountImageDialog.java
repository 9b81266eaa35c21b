/*
 * Shows a non-cancellable dialog with an account and password, then saves a screenshot of that
 * dialog to the device gallery. onCreate builds the view and a Handler that reacts to the save
 * result. showDialog shows the dialog and posts the capture to that Handler. The capture draws the
 * window into a bitmap, saves it through FileUtils and sends back the saved path. The result
 * branch shows toasts, adds the file to MediaStore, asks the media scanner to index it, and
 * switches the title icon and text through setTipsState.
 */
package com.torderel.h5;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torderel.sdk.utils.BitmapUtils;
import com.torderel.sdk.utils.CommonUtils;
import com.torderel.sdk.utils.FileUtils;
import com.torderel.sdk.utils.Logger;
import com.torderel.sdk.utils.ResourceMan;
import com.torderel.sdk.utils.SDKUtil;

import java.io.File;
import java.io.FileNotFoundException;

public class AccountImageDialog extends Dialog implements View.OnClickListener{
    public static final int STATE_SAVING = 0 ;
    public static final int STATE_SAVE_OK = 1 ;
    public static final int STATE_SAVE_ERROR = -1 ;
	public static final String TIPS_ACCOUNTINFO_SAVING ="帐号截图自动保存到相册中.." ;
	public static final String TIPS_ACCOUNTINFO_SAVE_OK ="帐号截图自动保存成功" ;
	public static final String TIPS_ACCOUNTINFO_SAVE_ERROR ="帐号截图自动保存失败，请手动截屏保存！" ;
	/**
	 * Message codes for the Handler; a MSG_OK message carries the saved file path in obj.
	 */
	private static final int MSG_OK = 100;
	private static final int MSG_ERROR = -100;
	private Context mContext;
	private View rootView ;
	 private TextView titleTextView;
	 private TextView accountTextView;
	 private TextView pwdTextView;
	 private View okView ;
	 /**
	  * Created in onCreate, so it is null until the dialog has been shown once.
	  */
	 private Handler mHandler ; 
	 private DialogDismissCallback dismissListener ;
	public interface DialogDismissCallback{
			public void onDismiss() ;
	}
	public AccountImageDialog(Context context) {
		super(context,ResourceMan.getStyleId(context, "sq_h5_sdk_dialog_style"));
		mContext = context ;
	}
	public AccountImageDialog(Context context, int theme) {
		super(context,ResourceMan.getStyleId(context, "sq_h5_sdk_dialog_style"));
		mContext = context ;
	}
	   public View getRootView() {
		return rootView;
	}
	   /**
	    * The view is inflated before setContentView; because the dialog cannot be cancelled, only
	    * btn_ok closes it.
	    */
	   @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        initView();
	        setContentView(rootView);
	        setCanceledOnTouchOutside(false);
	        setCancelable(false);
	        mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					if(msg.what == MSG_OK){
						String filePath = (String) msg.obj ;
						Logger.i("保存截图成功:"+filePath);
						setTipsState(STATE_SAVE_OK);
						// An empty path means saveBitmap produced no file, so the gallery and
						// scanner steps are skipped and the message reports unhandled.
						if(TextUtils.isEmpty(filePath)){
							 CommonUtils.showToast(getContext(), "图片保存失败，请开启[存储权限]后重试!");
							 return false ;
						}
						try {
							CommonUtils.showToast(getContext(), "图片已保存:\n"+filePath);
				            String fileName ;
				            // Keeps the separator: "/storage/x/a.png" gives "/a.png". A path with
				            // no separator makes substring(-1) throw, which the generic catch
				            // absorbs.
				            fileName = filePath.substring(filePath.lastIndexOf(File.separator));
				            Logger.d("onImageLoaded ，fileName："+fileName);
							MediaStore.Images.Media.insertImage(getContext().getApplicationContext().getContentResolver(), filePath, fileName, null);
				        } catch (FileNotFoundException e) {
				            e.printStackTrace();
				        } catch (Exception e) {
				            e.printStackTrace();
				        }
						// Kept in its own try so a failed MediaStore insert does not stop the scan
						// broadcast.
						try {
							getContext()
							.getApplicationContext()
							.sendBroadcast(
									new Intent(
													Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
															.parse("file://" +filePath)));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						Logger.i("帐号截图自动保存失败，请手动截屏保存！");
						setTipsState(STATE_SAVE_ERROR);
					}
					return true;
				}
			});
	    }
	/**
	 * The text views exist only after onCreate, so a call before the first show is silently
	 * ignored.
	 */
	public void setAccountInfo(String account, String pwd) {
		if(accountTextView==null||pwdTextView==null){
			return;
		}
		accountTextView.setText(account);
		pwdTextView.setText(pwd);
	}
	public void setTips(String titleTips){
		if(titleTextView!=null){
			titleTextView.setText(titleTips);
		}
	}
	private void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(ResourceMan.getLayoutId(getContext(), "dialog_save_account"), null, false);
        titleTextView = (TextView) findView("text_dialog_title");
        accountTextView = (TextView) findView("text_save_account_account");
        pwdTextView = (TextView) findView("text_save_account_pwd");
        okView = findView("btn_ok");
        okView.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }
    /**
     * Resolves the id by its resource name through ResourceMan and searches only inside rootView.
     */
    private View findView(String res) {
        return rootView.findViewById(ResourceMan.getResourceId(rootView.getContext(), res));
    }
    @Override
	public void onClick(View v) {
    	if(v==okView){
    		pop();
    	}
	}
	private void pop() {
		if(dismissListener!=null){
    		dismissListener.onDismiss();
    	}
		dismiss();
	}
	/**
	 * Only the three STATE_ constants pick an icon and title; any other value leaves the icon id
	 * at -1 and the title empty.
	 */
	public void setTipsState(int state) {
        int res_id_icon = -1;
        int res_id_ok = ResourceMan.getDrawableId(getContext(), "icon_ok");
        int res_id_error = ResourceMan.getDrawableId(getContext(), "icon_error");
        int res_id_saving = ResourceMan.getDrawableId(getContext(), "drawable_loading");
        String titleTips = "";
        switch (state){
        case STATE_SAVING :
        	res_id_icon = res_id_saving ;
        	titleTips = TIPS_ACCOUNTINFO_SAVING ;
        	break ;
        case STATE_SAVE_OK:
        	res_id_icon = res_id_ok ;
        	titleTips = TIPS_ACCOUNTINFO_SAVE_OK ;
        	break; 
        case STATE_SAVE_ERROR:
        	res_id_icon = res_id_error ;
        	titleTips = TIPS_ACCOUNTINFO_SAVE_ERROR ;
        	break ;
        }
        if(titleTextView!=null){
        	Drawable drawableLeft = getContext().getResources().getDrawable(res_id_icon);
        	titleTextView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft,null,null,null);//设置左图标
        	titleTextView.setCompoundDrawablePadding(20);
            titleTextView.setText(titleTips);
        }
    }
	/**
	 * The first show() runs onCreate, which creates mHandler, so mHandler is set before the post
	 * below.
	 */
	public void showDialog() {
		if(!this.isShowing()){
			this.show();
		}
       SDKUtil.showToastByData(getContext().getApplicationContext(), "保存图片开始");
		// The capture runs later as a posted Runnable on the Handler's thread, not inside this
		// call.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Logger.i("开始处理保存图片逻辑");
				 try {
					   FileUtils fileUtils = new FileUtils(mContext);
					   // Drawing the decor view captures the whole dialog window, including the
					   // account and password text.
					   Bitmap accountImgBitmap = BitmapUtils.convertViewToBitmap(getWindow().getDecorView());
					   // Appending the current time in milliseconds gives each save its own name.
					   String fileName = CommonUtils.getAppName(getContext())+"_帐号截图"+System.currentTimeMillis() ;
					   String saveFileName = fileUtils.saveBitmap(fileName, accountImgBitmap);
					   Message msg = new Message();
					   msg.what = MSG_OK;
					   msg.obj = saveFileName;
					   mHandler.sendMessage(msg);
				   }catch (Exception e) {
					   e.printStackTrace();
					   mHandler.sendEmptyMessage(MSG_ERROR);
				   }
			}
		});
	}

	
    

}
