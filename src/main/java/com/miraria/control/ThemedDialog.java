/*
 * An AlertDialog with a custom body, set up through chained setters and built when the dialog is
 * first created. The constructor sets the window width to five sixths of the shorter screen side.
 * onCreate wraps an AbsoluteLayout of that size and picks one of two builders: buildThemedLayout
 * positions the title, scrolling message, optional content view and two buttons by pixel
 * arithmetic over a theme background, while buildFallbackLayout fills an inflated layout resource.
 * Button handlers call the stored listeners with index 0, and each dismiss reports resultText to
 * the attached listener.
 */
package com.miraria.control;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.miraria.R;
import com.miraria.mobiletool.AppListHelper;
import com.miraria.mobiletool.Setting;

public class ThemedDialog extends AlertDialog {
	private String title = "";
	private String message = "";
	private String confirmText = "";
	private String cancelText = "";
	/**
	 * These are package-visible so the click listener classes can call them. A null listener hides
	 * its button in the fallback layout, and a null cancelListener gives the themed cancel button
	 * zero width.
	 */
	DialogInterface.OnClickListener confirmListener = null;
	DialogInterface.OnClickListener cancelListener = null;
	private View contentView = null;
	private LinearLayout contentLayout;
	private AbsoluteLayout rootLayout;
	private TextView titleView;
	private TextView messageView;
	private ScrollView scrollView;
	private Object jsResult = null;
	private ListenerHolder.NoOpListener listener;
	/**
	 * Only the themed confirm handler reads this; the fallback confirm handler dismisses
	 * regardless.
	 */
	boolean dismissOnConfirm = true;
	/**
	 * This stays "Cancel" unless the themed confirm handler ran, so the close button and both
	 * fallback buttons report Cancel.
	 */
	String resultText = "Cancel";
	private int confirmIcon = R.drawable.btn_check;
	private int closeIcon = R.drawable.btn_close;
	private boolean buttonsStacked = false;

	/**
	 * A fresh dispatcher is built on each call; a null listener is added but skipped on firing, so
	 * nothing is sent.
	 */
	public void notifyListeners(String resultCode){
		ListenerHolder.EventDispatcher dispatcher = new ListenerHolder().new EventDispatcher();
		dispatcher.addListener(listener);
		dispatcher.fireEvent(resultCode);
	}
	
	public ThemedDialog(Context ctx) {
		super(ctx, R.style.dialog);
		initWindow(ctx);
	}
	
	private void initWindow(Context ctx){
		try{
			context = ctx;
			Window wd = this.getWindow();
			// For example, a 720x1280 screen gives min 720, then 720*5/6 = 600; integer division
			// drops any remainder.
			dialogWidth = Math.min(Setting.ScreenWidth, Setting.ScreenHeight) * 5 / 6 ;
			// With the template look the height is the fixed Setting.int210; otherwise
			// WRAP_CONTENT lets the inflated fallback layout decide.
			useTemplate = !AppListHelper.isNonWindowsStyle();
			dialogHeight=useTemplate
					?Setting.int210
					: ViewGroup.LayoutParams.WRAP_CONTENT;					
	        WindowManager.LayoutParams params = wd.getAttributes(); 	      

	        params.width = dialogWidth;
	        params.height = dialogHeight;		
	        wd.setAttributes(params);
	        setCanceledOnTouchOutside(false);
	        setCancelable(true);
		} catch (Exception e){
			// Setup errors are shown as a message rather than thrown, leaving the window at its
			// theme size.
			Setting.ShowCommonMessage(ctx,e.getLocalizedMessage());
		}
	}

	private Context context;
	private int dialogWidth = 0;
	private int dialogHeight = 300;

	private boolean useTemplate ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        try{
			contentLayout = new LinearLayout(context);
			contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			rootLayout = new AbsoluteLayout(context);
			AbsoluteLayout.LayoutParams absParams =
					new AbsoluteLayout.LayoutParams(dialogWidth,dialogHeight,0,0);
			rootLayout.setLayoutParams(absParams);
			contentLayout.addView(rootLayout);
			// addContentView goes straight to the window; the setContentView overrides below would
			// instead add into rootLayout.
			addContentView(contentLayout, new ViewGroup.LayoutParams(dialogWidth,dialogHeight));
	        if(useTemplate)
				buildThemedLayout();
        	else
				buildFallbackLayout(getContext());
        } catch (Exception e)
        {
			Setting.ShowCommonMessage(context, e.getLocalizedMessage());
        }
	}
	
	/** 按主题构建对话框布局，主题背景不是9格图时使用默认背景 **/
	private void buildThemedLayout(){
		/* Add background image for current popup window */
		Drawable dr= Setting.readDrawableFromTheme(context, R.drawable.windowbg);
		if (dr!=null){
			if (!(dr instanceof NinePatchDrawable )){
				 dr=context.getResources().getDrawable(
						R.drawable.windowbg);
			}

			rootLayout.setBackgroundDrawable(dr);		
    	}
		else
		{

			// Without a theme drawable, eight int9-thick images form the corners and edges around
			// a trans_black fill. For example, the top-right corner sits at x = dialogWidth -
			// int9, and the top edge spans dialogWidth - 2*int9.
			Setting.AddImageView(context, rootLayout, R.drawable.tl,0, 0, 0+Setting.int9,0+Setting.int9);
			Setting.AddImageView(context,rootLayout,R.drawable.tr,
					dialogWidth-Setting.int9, 0, Setting.int9, Setting.int9);
			Setting.AddImageView(context,rootLayout,R.drawable.tm,
					0+Setting.int9, 0, dialogWidth-Setting.int9*2, Setting.int9);
			Setting.AddImageView(context,rootLayout,R.drawable.bl,
					0, dialogHeight-Setting.int9, Setting.int9, Setting.int9);
			Setting.AddImageView(context,rootLayout,R.drawable.br,
					dialogWidth-Setting.int9, dialogHeight-Setting.int9, Setting.int9, Setting.int9);
			Setting.AddImageView(context,rootLayout,R.drawable.bm,
					0+Setting.int9, dialogHeight-Setting.int9, dialogWidth-Setting.int9*2, Setting.int9);
			Setting.AddImageView(context,rootLayout,R.drawable.left,
					0, 0+Setting.int9, Setting.int9, dialogHeight-Setting.int9*2);
			Setting.AddImageView(context,rootLayout,R.drawable.right,
					dialogWidth-Setting.int9, 0+Setting.int9, Setting.int9, dialogHeight-Setting.int9*2);
			Setting.AddImageView(context,rootLayout,R.drawable.trans_black,
					0+Setting.int9, 0+Setting.int9, dialogWidth-Setting.int9*2, dialogHeight-Setting.int9 * 2);
		}
		// The close button sits at the top right, Setting.Ratio(46) wide and inset int12 from the
		// right and top edges. It cancels a held JsResult and dismisses without calling
		// cancelListener.
		ImageTextButton bb = new ImageTextButton(context, R.drawable.btnclose,R.drawable.btnclose_over,
				new AbsoluteLayout.LayoutParams(Setting.Ratio(46),Setting.Ratio(19),
						dialogWidth-Setting.Ratio(46)-Setting.int12,Setting.int12));   
		bb.setOnClickListener(new CloseClickListener(this));
		rootLayout.addView(bb);
		// The title's rectangle, lrTitle, anchors the panels, scroll view and content view placed
		// later.
		titleView = Setting.AddTextView(context,rootLayout,title, (Setting.int12) ,
				 (0+Setting.int7), dialogWidth, Setting.int30);
		
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setTextSize(Setting.RatioFont(14));
        titleView.setTextColor(Color.WHITE);
		Setting.LayoutRect lrTitle = Setting.GetRect(titleView);
        messageView = new TextView(context, null);
        messageView.setGravity(Gravity.TOP | Gravity.LEFT);
        messageView.setTextColor(Color.BLACK);
        messageView.setBackgroundColor(Setting.GetColorConfigFromTheme(context,"MenuBgColor",Color.parseColor("#F0F0F0")));
        messageView.setPadding(10, 0, 10, 0);
        messageView.setTextSize(Setting.RatioFont(13));
        messageView.setText(message);
        // If the ScrollView cannot be allocated, Setting.ReSetOriginal runs and building stops,
        // leaving only the background, close button and title.
        try{
        	scrollView = new ScrollView(context);
        }
        catch (OutOfMemoryError error)
		{
			Setting.ReSetOriginal(context);
			return;
		}
        scrollView.addView(messageView);
        // Both buttons are first added at (0,0) so their sizes can be read through
        // Setting.GetRect; they are then moved with new layout params.
        TextButton cancelButton = Setting.AddWindowButton(context,rootLayout,closeIcon,cancelText,0,0);
		Setting.LayoutRect lrCancelButton = Setting.GetRect(cancelButton);
		cancelButton.setOnClickListener(new NegativeClickListener(this));
		TextButton confirmButton = Setting.AddWindowButton(context,rootLayout,confirmIcon,confirmText
		,0,0);
		confirmButton.setOnClickListener(new PositiveClickListener(this));
		Setting.LayoutRect lrConfirmButton = Setting.GetRect(confirmButton);

		// A null cancelListener gives width 0, which hides cancel and drops the int20 gap, so
		// confirm ends int10 left of the right edge.
		int cancelButtonWidth = cancelListener==null?0:lrCancelButton.width;
		// Centred pair: confirm starts at (dialogWidth - cancelWidth - confirmWidth - int20)/2,
		// and cancel follows int10 to its right on the same top. Both sit on the bottom edge.
		if (buttonsStacked) {
			confirmButton.setLayoutParams(new AbsoluteLayout.LayoutParams(lrConfirmButton.width,
					lrConfirmButton.height, (dialogWidth - cancelButtonWidth - lrConfirmButton.width - Setting.int20) / 2,
					dialogHeight - lrConfirmButton.height));
			lrConfirmButton = Setting.GetRect(confirmButton);
			cancelButton.setLayoutParams(new AbsoluteLayout.LayoutParams(cancelButtonWidth, lrCancelButton.height,
					lrConfirmButton.right + Setting.int10, lrConfirmButton.top));
			lrCancelButton = Setting.GetRect(cancelButton);
		} else {
			// Right-aligned pair: cancel's left is dialogWidth - cancelWidth - int20, e.g. 600 -
			// 120 - int20, and confirm sits int10 to its left. Both are bottom-aligned.
			cancelButton.setLayoutParams(new AbsoluteLayout.LayoutParams(
					cancelButtonWidth, lrCancelButton.height, (dialogWidth - cancelButtonWidth -
					(cancelListener == null ? 0 : Setting.int20)), dialogHeight - lrCancelButton.height));
			lrCancelButton = Setting.GetRect(cancelButton);
			confirmButton.setLayoutParams(new AbsoluteLayout.LayoutParams(lrConfirmButton.width,
					lrConfirmButton.height, lrCancelButton.left - lrConfirmButton.width - Setting.int10, lrCancelButton.top));
		}


        // bkTitle, in MenuBgColor, backs the message area; bkMessage, in ConfigDlgBgColor, shades
        // the band beneath the scroll view.
        TextView bkTitle=new BorderTextView(context,null);

        bkTitle.setBackgroundColor(
				Setting.GetColorConfigFromTheme(context,"MenuBgColor",
						Color.parseColor("#F0F0F0")));


          
        TextView bkMessage=new BorderTextView(context,null);
        
        bkMessage.setBackgroundColor(
        		Setting.GetColorConfigFromTheme(	context,"ConfigDlgBgColor",Color.LTGRAY));
		// The panel starts int3 below the title and int9 in from each side; its height is the
		// space below the title less int9 + int6.
		rootLayout.addView(bkTitle, new AbsoluteLayout.LayoutParams(dialogWidth - Setting.int9 * 2,
				dialogHeight - lrTitle.bottom - Setting.int9 - Setting.int6, Setting.int9, lrTitle.bottom + Setting.int3));

		Setting.LayoutRect lrBookTitle = Setting.GetRect(bkTitle);

		// The height is the gap from the title's bottom to the cancel button's top less int9,
		// which is why the buttons are positioned before this step.
		rootLayout.addView(scrollView,
				new AbsoluteLayout.LayoutParams(dialogWidth - (lrTitle.left + Setting.int2) * 2, lrCancelButton.top - Setting.int9 - lrTitle.bottom,
						lrTitle.left + Setting.int2, lrTitle.bottom + Setting.int5));
		Setting.LayoutRect lrScrollView = Setting.GetRect(scrollView);

		// The panel matches bkTitle's width and left. Its height is the part of bkTitle not
		// covered by the scroll view, plus int10.
		rootLayout.addView(bkMessage, new AbsoluteLayout.LayoutParams(
				lrBookTitle.width,
				lrBookTitle.height - lrScrollView.height + Setting.int10,
				lrBookTitle.left,
				dialogHeight - (lrBookTitle.height - lrScrollView.height) - Setting.int9 - Setting.int10));

		  Setting.LayoutRect lrBookMessage= Setting.GetRect(bkMessage);

        // A content view goes int36 below the title (int10 higher without a message) and int10
        // inside the scroll area on each side, ending above bkMessage. An EditText cuts the
        // message to one line.
        if (contentView != null){
			if (contentView instanceof EditText)
				messageView.setMaxLines(1);
			int adjust = message==null || message.equals("")?Setting.int10:0;
			rootLayout.addView(contentView, Setting.CreateLayoutParams(
					lrScrollView.left+Setting.int10,
					lrTitle.bottom+Setting.int36-adjust,
					lrScrollView.width-Setting.int10*2,
					lrBookMessage.top-lrTitle.bottom-Setting.int10-Setting.int36));
            contentView.setVisibility(View.VISIBLE);
        }

        // Panels added after the scroll view are drawn over it, so the scroll view, content view
        // and buttons are raised to the top in that order.
        scrollView.bringToFront();

        if (contentView != null)
        	contentView.bringToFront();
        
        cancelButton.bringToFront();
        confirmButton.bringToFront();
	}
	
    /**
     * Cancels a held WebView JsResult so the waiting page script gets a cancel answer; otherwise
     * this does nothing.
     */
    final void cancelJsResult(){
		if ((jsResult != null) && (jsResult instanceof JsResult))
    	     ((JsResult)jsResult).cancel();
    }
	
    @Override
    public void dismiss(){
		if (contentView !=null)
			Setting.closeBoard(context,contentView);
		this.notifyListeners(resultText);
        try{
        	super.dismiss();
		}
		catch (Exception e){}
    }
	
    /**
     * The layout is inflated with a null parent and given rootLayout's size. Each button is hidden
     * when its listener is null, so a dialog with no listeners shows no buttons.
     */
    private void buildFallbackLayout(Context context) {
        View dialogMessage = (View) LayoutInflater.from(context).inflate(
                R.layout.fos_common_dialog_lib, null);
        dialogMessage.setLayoutParams(new AbsoluteLayout.LayoutParams(rootLayout.getLayoutParams()));
        rootLayout.addView(dialogMessage);
        
        final TextView dialogTitle = (TextView) dialogMessage.findViewById(R.id.title);
        final TextView dialogMess = (TextView) dialogMessage.findViewById(R.id.message);
        final ScrollView scroll = (ScrollView) dialogMessage.findViewById(R.id.scroll);
        final LinearLayout lg_dialogs_positive = (LinearLayout) dialogMessage.findViewById(R.id.common);
        final LinearLayout fm=(LinearLayout)dialogMessage.findViewById(R.id.fmessage);
        
        final FrameLayout lPositive = (FrameLayout)dialogMessage.findViewById(R.id.l_confirm);
        final FrameLayout lNegative = (FrameLayout)dialogMessage.findViewById(R.id.l_cancle);
        final TextView positive_text = (TextView) dialogMessage.findViewById(R.id.confirm);
        final TextView nagitive_text = (TextView) dialogMessage.findViewById(R.id.cancle);

         fm.setBackgroundColor(Setting.GetColorConfigFromTheme(
        						context,"MenuBgColor",Color.parseColor("#F0F0F0")));
        dialogTitle.setText(title);
        dialogMess.setText(message);
        if (confirmListener == null) {
            lPositive.setVisibility(View.GONE);
        } else {
        	positive_text.setText(confirmText);
            positive_text.setOnClickListener(new ConfirmClickListener(this));
        }
        if (cancelListener == null) {
        	lNegative.setVisibility(View.GONE);
        } else {
        	nagitive_text.setText(cancelText);
        	nagitive_text.setOnClickListener(new CancelClickListener(this));
        }
        
        dialogMess.setText(message);
        // With a content view, an EditText is forced to a single line. A message that trims to
        // empty hides the message frame; otherwise the scroll view gets int10 margins and a
        // wrapped height.
        if (contentView != null){
			if (contentView instanceof EditText)
				((EditText)contentView).setSingleLine(true);
            if (message.trim().length() < 1){
                fm.setVisibility(View.GONE);
            }
            else
			{
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.bottomMargin =lp.topMargin=
				lp.rightMargin=lp.leftMargin= Setting.int10;
				scroll.setLayoutParams(lp);
            }
            lg_dialogs_positive.addView(contentView);

        }
        else
		{
			//contentView位null时，使messageView可以使用全部空间
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
					context.getResources().getDimensionPixelSize(R.dimen.uc_dialog_message_full_height));
			lp.bottomMargin =lp.topMargin=
					lp.rightMargin=lp.leftMargin=
					Setting.int10;
			scroll.setLayoutParams(lp);
			dialogMess.setGravity(Gravity.TOP | Gravity.LEFT);
			lg_dialogs_positive.setVisibility(View.GONE);
		}
    }

    public ThemedDialog setMessage(String message) {
        this.message=message;
        return this;
    }

    /**
     * A null listener leaves the themed confirm button shown but inert, while the fallback layout
     * hides it.
     */
    public ThemedDialog setConfirmButton(String text, DialogInterface.OnClickListener confirm) {
        this.confirmText=text;
        this.confirmListener=confirm;
        return this;
    }

    public ThemedDialog setCancelButton(String text, DialogInterface.OnClickListener cancel) {

        this.cancelText=text;
        this.cancelListener=cancel;
        return this;
    }

    public ThemedDialog setTitle(String title) {
        this.title=title;
        return this;
    }
    
    /**
     * Besides storing the view, this sets the height to Setting.int200 at once, replacing the
     * int210 or WRAP_CONTENT value from initWindow.
     */
    @Override
    public void setView(View contentView){
    	this.contentView = contentView;
    	this.setDialogHeight(Setting.int200);
    }

    // 图标参数不被使用
    public ThemedDialog setDialogIcon(int iconId) {
    	return this;
    }

    @Override
    public void setContentView(int resId) {
    	setContentView(getLayoutInflater().inflate(resId, null));
    }
    
	/**
	 * rootLayout exists only after onCreate, so these content setters must be called after the
	 * dialog is created.
	 */
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		rootLayout.addView(view, params);
    }

    @Override
    public void setContentView(View view) {
		rootLayout.addView(view);
    }

    /**
     * Updates both the field read by onCreate and the live window attributes, rewriting the width
     * with dialogWidth so only the height changes.
     */
    public ThemedDialog setDialogHeight(int height){
		dialogHeight = height;
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		params.width = dialogWidth;
		params.height = height;
		this.getWindow().setAttributes(params);
    	return this;
    }

}
