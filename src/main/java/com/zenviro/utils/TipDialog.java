/*
 * Builds a confirmation dialog with a title, optional body text and up to two buttons, plus the
 * views view_h and view_v whose visibility follows the buttons. A Builder collects texts,
 * visibility codes, listeners and cancel flags in any order. create() then inflates the layout,
 * binds its views into the Builder, applies every setting and passes the Builder to the new
 * TipDialog. After that, the dialog's setters forward each change to private Builder counterparts,
 * which store the value and update the bound views at once, so those setters need create() to have
 * run. The getters on both classes return those same views for direct styling.
 */
package com.zenviro.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenviro.R;

/**
 * Keeps its own copy of each setting, but what appears on screen is driven only by the Builder's
 * fields and views.
 */
@SuppressWarnings("ALL")
public class TipDialog extends Dialog {

    //提示文字
    private String strTitle, strContent = "", strNo, strYes;
    //是否显示文字内容
    private boolean isShowContent = true;
    //是否可以取消
    private boolean isCancelable = true;
    //点击外部是否取消
    private boolean isCancelOutside = true;

    /**
     * Builder whose bound views the forwarding setters below update.
     */
    private Builder builder;

    /**
     * Same values as View.VISIBLE, View.INVISIBLE and View.GONE, so Builder passes these codes
     * straight to setVisibility; any other int also reaches setVisibility unchanged.
     */
    public static final int VISIBLE = 0x00000000;
    public static final int INVISIBLE = 0x00000004;
    public static final int GONE = 0x00000008;

    /**
     * Visibility codes for the no and yes buttons as last set through this dialog.
     */
    private int NO_STR_VISIBLE, YES_STR_VISIBLE;

    /**
     * Holds whichever listener was set last through any of the three listener setters; the Builder
     * decides which buttons actually receive it.
     */
    private View.OnClickListener clickListener;

    /**
     * Normally called from Builder.create(). The forwarding setters rely on the builder's views,
     * which only create() binds.
     */
    public TipDialog(Context context, int theme, Builder builder) {
        super(context, theme);
        this.mContext = context;
        this.builder = builder;
    }

    private Builder getBuilder() {
        return builder;
    }

    public void setBuilder(Builder builder) {
        this.builder = builder;
    }

    private Context mContext;


    /**
     * Puts one listener on both buttons at once, replacing each button's current handler,
     * including the default that dismisses the dialog, so this listener must dismiss the dialog
     * itself if that is wanted.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        getBuilder().setClickListener1(clickListener);
    }

    /**
     * Replaces only the no button's handler; the yes button keeps whatever handler it had.
     */
    public void setNoClickListener(View.OnClickListener noClickListener) {
        this.clickListener = noClickListener;
        getBuilder().setNoClickListener1(noClickListener);
    }

    public void setYesClickListener(View.OnClickListener yesClickListener) {
        this.clickListener = yesClickListener;
        getBuilder().setYesClickListener1(yesClickListener);
    }

    /**
     * Changes the text shown on screen immediately as well as the stored value, so it also works
     * on a dialog that is already showing.
     */
    public void setStrTitle(String strTitle) {
        this.strTitle = strTitle;
        getBuilder().setStrTitle1(strTitle);
    }

    public void setStrContent(String strContent) {
        this.strContent = strContent;
        getBuilder().setStrContent1(strContent);
    }

    /**
     * Unlike create(), an empty string here is shown as it is instead of falling back to the
     * default label.
     */
    public void setStrNo(String strNo) {
        this.strNo = strNo;
        getBuilder().setStrNo1(strNo);
    }

    public void setStrYes(String strYes) {
        this.strYes = strYes;
        getBuilder().setStrYes1(strYes);
    }

    /**
     * Only switches the content view between VISIBLE and GONE; its text is left as it was.
     */
    public void setShowContent(boolean showContent) {
        this.isShowContent = showContent;
        getBuilder().setShowContent1(isShowContent);
    }

    /**
     * Applies straight to the Dialog; the Builder's own cancel flag is not changed.
     */
    public void cancelable(boolean cancelable) {
        this.isCancelable = cancelable;
        setCancelable(isCancelable);
    }

    /**
     * Also recomputes view_v, and hides view_h when neither button is visible; the rules are the
     * same as in Builder.setNO_STR_VISIBLE1.
     */
    public void setNO_STR_VISIBLE(int NO_STR_VISIBLE) {
        this.NO_STR_VISIBLE = NO_STR_VISIBLE;
        getBuilder().setNO_STR_VISIBLE1(NO_STR_VISIBLE);
    }

    public void setYES_STR_VISIBLE(int YES_STR_VISIBLE) {
        this.YES_STR_VISIBLE = YES_STR_VISIBLE;
        getBuilder().setYES_STR_VISIBLE1(YES_STR_VISIBLE);
    }

    public void setCancelOutside(boolean cancelOutside) {
        this.isCancelOutside = cancelOutside;
        setCanceledOnTouchOutside(isCancelOutside);
    }

    /**
     * Returns the view bound by the Builder's most recent create() call.
     */
    public TextView getTv_title() {
        return builder.getTv_title();
    }

    public TextView getTv_content() {
        return builder.getTv_content();
    }

    public TextView getTv_no() {
        return builder.getTv_no();
    }

    public TextView getTv_yes() {
        return builder.getTv_yes();
    }

    /**
     * Nothing touches views until create(). Each create() call inflates a fresh layout and rebinds
     * the view fields, so later dialog setters and the getters act on the dialog created most
     * recently.
     */
    public static class Builder {

        private Context context;

        private String strTitle, strContent = "", strNo = "", strYes = "";
        //是否显示文字内容
        private boolean isShowContent = true;
        //是否可以取消
        private boolean isCancelable = true;
        //点击外部是否取消
        private boolean isCancelOutside = true;

        /**
         * Codes passed to setVisibility, all VISIBLE at first. LINE_VIEW_VISIBLE is never set
         * directly: the two button visibility setters derive it.
         */
        private int NO_STR_VISIBLE, LINE_VIEW_VISIBLE, YES_STR_VISIBLE;
        private View.OnClickListener clickListener, noClickListener, yesClickListener;

        /**
         * Bound in create() and null until then, like the TextViews below.
         */
        private View view_h, view_v;

        private TextView tv_title, tv_content, tv_no, tv_yes;


        public Builder(Context context) {
            this.context = context;
            NO_STR_VISIBLE = VISIBLE;
            LINE_VIEW_VISIBLE = VISIBLE;
            YES_STR_VISIBLE = VISIBLE;
        }

        @SuppressWarnings("all")
        @SuppressLint("WrongConstant")
        public TipDialog create() {
            final LayoutInflater inflater = LayoutInflater.from(context);
            //加载布局文件
            View layout = inflater.inflate(R.layout.dialog_tip, null);
            //创建对话框
            final TipDialog tipDialog = new TipDialog(context, R.style.MyTipDialogStyle, this);

            // Stored in the Builder so that the dialog's setters and the getters can reach these
            // views later.
            tv_title = layout.findViewById(R.id.tv_title);
            tv_content = layout.findViewById(R.id.tv_content);
            view_h = layout.findViewById(R.id.view_h);
            tv_no = layout.findViewById(R.id.tv_no);
            view_v = layout.findViewById(R.id.view_v);
            tv_yes = layout.findViewById(R.id.tv_yes);

            // A null title gives empty text. The button texts fall back to fixed default labels
            // when they are null or empty.
            tv_title.setText(strTitle);
            if (TextUtils.isEmpty(strNo))
                tv_no.setText("取消");
            else
                tv_no.setText(strNo);
            if (TextUtils.isEmpty(strYes))
                tv_yes.setText("确定");
            else
                tv_yes.setText(strYes);

            // view_v follows LINE_VIEW_VISIBLE, which comes from whichever button visibility
            // setter ran last. Example: setNO_STR_VISIBLE(GONE) followed by
            // setYES_STR_VISIBLE(VISIBLE) leaves view_v VISIBLE.
            tv_no.setVisibility(NO_STR_VISIBLE);
            view_v.setVisibility(LINE_VIEW_VISIBLE);
            tv_yes.setVisibility(YES_STR_VISIBLE);
            // view_h is hidden only when both buttons are GONE or INVISIBLE. Example: no = GONE
            // with yes = INVISIBLE hides it, while no = GONE with yes = VISIBLE shows it.
            if ((NO_STR_VISIBLE == GONE || NO_STR_VISIBLE == INVISIBLE)
                    && (YES_STR_VISIBLE == GONE || YES_STR_VISIBLE == INVISIBLE)
            ) {
                view_h.setVisibility(View.GONE);
            } else {
                view_h.setVisibility(View.VISIBLE);
            }

            // A shared listener takes precedence. When it is set, the separate no and yes
            // listeners are ignored and neither button dismisses the dialog by default.
            if (clickListener != null) {
                tv_no.setOnClickListener(clickListener);
                tv_yes.setOnClickListener(clickListener);
            } else {
                // A button without its own listener falls back to simply dismissing the dialog.
                if (noClickListener != null) {
                    tv_no.setOnClickListener(noClickListener);
                } else {
                    tv_no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            tipDialog.dismiss();
                        }
                    });
                }

                if (yesClickListener != null) {
                    tv_yes.setOnClickListener(yesClickListener);
                } else {
                    tv_yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            tipDialog.dismiss();
                        }
                    });
                }
            }

            // When the content is hidden, strContent is not applied. A later setShowContent(true)
            // on the dialog then shows whatever text the view already holds, unless setStrContent
            // is also called.
            if (isShowContent) {
                tv_content.setText(strContent);
                tv_content.setVisibility(View.VISIBLE);
            } else {
                tv_content.setVisibility(View.GONE);
            }

            // The cancel flags are applied after the content view. The dialog's cancelable() and
            // setCancelOutside() can change them later without updating this Builder.
            tipDialog.setContentView(layout);
            tipDialog.setCancelable(isCancelable);
            tipDialog.setCanceledOnTouchOutside(isCancelOutside);
            return tipDialog;
        }

        public Builder setStrTitle(String strTitle) {
            this.strTitle = strTitle;
            return this;
        }

        public Builder setStrContent(String strContent) {
            this.strContent = strContent;
            return this;
        }

        public Builder setStrNo(String strNo) {
            this.strNo = strNo;
            return this;
        }

        public Builder setStrYes(String strYes) {
            this.strYes = strYes;
            return this;
        }

        public Builder setShowContent(boolean showContent) {
            this.isShowContent = showContent;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.isCancelable = cancelable;
            return this;
        }

        public Builder setCancelOutside(boolean cancelOutside) {
            this.isCancelOutside = cancelOutside;
            return this;
        }

        public Builder setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public Builder setNoClickListener(View.OnClickListener noClickListener) {
            this.noClickListener = noClickListener;
            return this;
        }

        public Builder setYesClickListener(View.OnClickListener yesClickListener) {
            this.yesClickListener = yesClickListener;
            return this;
        }

        /**
         * Records the no button's code and derives LINE_VIEW_VISIBLE from it: GONE for INVISIBLE
         * or GONE, VISIBLE for anything else. No view changes until create().
         */
        public Builder setNO_STR_VISIBLE(int NO_STR_VISIBLE) {
            if (NO_STR_VISIBLE == VISIBLE) {
                NO_STR_VISIBLE = VISIBLE;
            }
            if (NO_STR_VISIBLE == INVISIBLE || NO_STR_VISIBLE == GONE) {
                LINE_VIEW_VISIBLE = GONE;
            } else {
                LINE_VIEW_VISIBLE = VISIBLE;
            }
            this.NO_STR_VISIBLE = NO_STR_VISIBLE;
            return this;
        }

        /**
         * Same rule as setNO_STR_VISIBLE, so whichever of the two setters is called last decides
         * LINE_VIEW_VISIBLE.
         */
        public Builder setYES_STR_VISIBLE(int YES_STR_VISIBLE) {
            if (YES_STR_VISIBLE == VISIBLE) {
                YES_STR_VISIBLE = VISIBLE;
            }
            if (YES_STR_VISIBLE == INVISIBLE || YES_STR_VISIBLE == GONE) {
                LINE_VIEW_VISIBLE = GONE;
            } else {
                LINE_VIEW_VISIBLE = VISIBLE;
            }
            this.YES_STR_VISIBLE = YES_STR_VISIBLE;
            return this;
        }

        /**
         * Counterparts used only by TipDialog's setters: each one stores the value and pushes it
         * to the bound view right away, so create() must have run first.
         */
        private void setStrTitle1(String strTitle) {
            this.strTitle = strTitle;
            tv_title.setText(strTitle);
        }

        private void setStrContent1(String strContent) {
            this.strContent = strContent;
            tv_content.setText(strContent);
        }

        private void setStrNo1(String strNo) {
            this.strNo = strNo;
            tv_no.setText(strNo);
        }

        private void setStrYes1(String strYes) {
            this.strYes = strYes;
            tv_yes.setText(strYes);
        }

        private void setShowContent1(boolean showContent) {
            this.isShowContent = showContent;
            if (isShowContent) {
                tv_content.setVisibility(View.VISIBLE);
            } else {
                tv_content.setVisibility(View.GONE);
            }
        }

        /**
         * Overwrites the handlers on both buttons, so any earlier separate listeners or dismiss
         * defaults stop firing.
         */
        private void setClickListener1(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            tv_no.setOnClickListener(clickListener);
            tv_yes.setOnClickListener(clickListener);
        }

        private void setNoClickListener1(View.OnClickListener noClickListener) {
            this.noClickListener = noClickListener;
            tv_no.setOnClickListener(noClickListener);
        }

        private void setYesClickListener1(View.OnClickListener yesClickListener) {
            this.yesClickListener = yesClickListener;
            tv_yes.setOnClickListener(yesClickListener);
        }

        /**
         * Same derivation as setNO_STR_VISIBLE, applied at once to the no button and view_v.
         * view_h is hidden only if the stored yes code is also GONE or INVISIBLE.
         */
        @SuppressLint("WrongConstant")
        public void setNO_STR_VISIBLE1(int NO_STR_VISIBLE) {
            if (NO_STR_VISIBLE == VISIBLE) {
                NO_STR_VISIBLE = VISIBLE;
            }
            if (NO_STR_VISIBLE == INVISIBLE || NO_STR_VISIBLE == GONE) {
                LINE_VIEW_VISIBLE = GONE;
            } else {
                LINE_VIEW_VISIBLE = VISIBLE;
            }
            this.NO_STR_VISIBLE = NO_STR_VISIBLE;
            tv_no.setVisibility(this.NO_STR_VISIBLE);
            view_v.setVisibility(LINE_VIEW_VISIBLE);
            if ((NO_STR_VISIBLE == GONE || NO_STR_VISIBLE == INVISIBLE)
                    && (YES_STR_VISIBLE == GONE || YES_STR_VISIBLE == INVISIBLE)
            ) {
                view_h.setVisibility(View.GONE);
            } else {
                view_h.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Mirror of setNO_STR_VISIBLE1 for the yes button, checking the stored no code to decide
         * view_h.
         */
        @SuppressLint("WrongConstant")
        public void setYES_STR_VISIBLE1(int YES_STR_VISIBLE) {
            if (YES_STR_VISIBLE == VISIBLE) {
                YES_STR_VISIBLE = VISIBLE;
            }
            if (YES_STR_VISIBLE == INVISIBLE || YES_STR_VISIBLE == GONE) {
                LINE_VIEW_VISIBLE = GONE;
            } else {
                LINE_VIEW_VISIBLE = VISIBLE;
            }
            this.YES_STR_VISIBLE = YES_STR_VISIBLE;
            view_v.setVisibility(LINE_VIEW_VISIBLE);
            tv_yes.setVisibility(this.YES_STR_VISIBLE);
            if ((NO_STR_VISIBLE == GONE || NO_STR_VISIBLE == INVISIBLE)
                    && (YES_STR_VISIBLE == GONE || YES_STR_VISIBLE == INVISIBLE)
            ) {
                view_h.setVisibility(View.GONE);
            } else {
                view_h.setVisibility(View.VISIBLE);
            }
        }

        //获取控件实例
        public TextView getTv_title() {
            return tv_title;
        }

        public TextView getTv_content() {
            return tv_content;
        }

        public TextView getTv_no() {
            return tv_no;
        }

        public TextView getTv_yes() {
            return tv_yes;
        }

    }

}
