/*
 * Shows resource entries as RecyclerView rows with title, star rating, numeric score, creator
 * name, creation date and a thumbnail chosen by the entry's type code. FooterAdapter supplies the
 * entry list mList and the inflater, and this class asks it for a footer row. Rows are inflated
 * from item_resource_teach, and their views are found through ButterKnife in ActionViewHolder,
 * then filled in onBindContentItemView. The constructor also renders the item_text layout into a
 * 24 by 14 pixel bitmap with getViewBitmap and keeps it in a field.
 */
package com.brabefen.attendance.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabefen.attendance.R;
import com.brabefen.attendance.config.Urls;
import com.brabefen.attendance.model.MobileResourceInfoModel;
import com.brabefen.attendance.utils.GlideLoader;
import com.brabefen.attendance.utils.StringUtils;
import com.brabefen.attendance.utils.TimeUtils;
import com.brabefen.attendance.view.recycleview.FooterAdapter;

public class ResourceNewShowAdapter extends FooterAdapter<MobileResourceInfoModel> {

    private Context mContext;
    /**
     * Snapshot of item_text drawn at 24 by 14 pixels; null when the drawing cache could not be
     * built.
     */
    private Bitmap bitmap;

    public ResourceNewShowAdapter(Context context) {
        super(context);
        this.mContext = context;
        // Must come after mContext is assigned, because getViewBitmap inflates its layout through
        // mContext.
        bitmap = getViewBitmap(24, 14);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the root's layout params resolve against the
        // RecyclerView without adding the view to it yet.
        View view = inflater.inflate(R.layout.item_resource_teach, parent, false);
        return new ActionViewHolder(view);
    }

    @Override
    public void onBindContentItemView(RecyclerView.ViewHolder holder, int position) {
        ActionViewHolder viewHolder = (ActionViewHolder) holder;
        final MobileResourceInfoModel model = mList.get(position);

        viewHolder.tvTitle.setText(model.getTitle());
        // The score goes through a String and is parsed back as a Float, so for example a score of
        // 4.5 gives the rating 4.5f and the text 4.5.
        viewHolder.rating_bar.setRating(Float.valueOf(String.valueOf(model.getCommentScore())));
        viewHolder.commentScore.setText(String.valueOf(model.getCommentScore()));
        viewHolder.contributor_name.setText(model.getCreatorName());

        // getCreateTime is read as a millisecond-style long stamp and formatted with yyyy-M-dd, so
        // the month has no leading zero while the day is always two digits.
        viewHolder.contributor_time.setText(TimeUtils.stampToDate("yyyy-M-dd", Long.valueOf(model.getCreateTime())));

        // Thumbnail URL of the entry's own file; only the default branch below loads it.
        String filePath = Urls.FILE_THUMBNAIL + model.getFileId();

        // Type codes 0, 5 and 7 always show a bundled drawable, and code 8 shows its prepare cover
        // thumbnail when one is set, else the teach_package drawable. Any other code loads the
        // file's own thumbnail. Every branch sets iv_action, so a recycled row never keeps an
        // earlier image. A null type code throws NullPointerException in this string switch.
        switch (model.getTypeCode()) {
            case "0":
                new GlideLoader().loadLocalImage(viewHolder.iv_action, R.drawable.resource_package);
                break;
            case "5":
                new GlideLoader().loadLocalImage(viewHolder.iv_action, R.drawable.resource_question);
                break;
            case "7":
                new GlideLoader().loadLocalImage(viewHolder.iv_action, R.drawable.resource_ele_homework);
                break;
            case "8":
                if (!StringUtils.isEmpty(model.getPrepareCover())) {
                    new GlideLoader().loadFileImage(viewHolder.iv_action, Urls.FILE_THUMBNAIL + model.getPrepareCover());
                } else {
                    new GlideLoader().loadLocalImage(viewHolder.iv_action, R.drawable.teach_package);
                }
                break;
            default:
                new GlideLoader().loadFileImage(viewHolder.iv_action, filePath);
        }
    }

    @Override
    public int getContentItemType(int position) {
        // A single content view type, so every content row is built by
        // onCreateContentItemViewHolder as an ActionViewHolder.
        return 0;
    }

    @Override
    public boolean useFooter() {
        return true;
    }


    /**
     * Row views filled by ButterKnife.bind through
     * ResourceNewShowAdapter$ActionViewHolder_ViewBinding, which assigns the fields directly, so
     * they cannot be private.
     */
    static class ActionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.rating_bar)
        RatingBar rating_bar;
        @BindView(R.id.commentScore)
        TextView commentScore;
        @BindView(R.id.contributor_name)
        TextView contributor_name;
        @BindView(R.id.contributor_time)
        TextView contributor_time;
        @BindView(R.id.comment_num)
        TextView comment_num;
        @BindView(R.id.collect_num)
        TextView collect_num;
        @BindView(R.id.iv_action)
        ImageView iv_action;

        public ActionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Prefixes str with two characters and a space, then covers characters 0 to 2 with the
     * high_quality drawable on the text baseline. setBounds gives the drawable its intrinsic size,
     * because ImageSpan draws within the drawable's bounds and would show nothing without them.
     */
    private void setTextColor(TextView mTextView, String str) {
        //创建一个 SpannableStringBuilder对象
        SpannableStringBuilder builder = new SpannableStringBuilder("优质 " + str);
        //用图标替换前两个字
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.high_quality);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextView.setText(builder);
    }

    /**
     * Inflates item_text with no parent and draws it through the view drawing cache into a bitmap
     * of exactly w by h pixels. It first forces caching on, a transparent cache background and
     * full alpha, then measures, lays out and caches the view. After copying the cache it restores
     * the settings it changed. It returns null when the cache bitmap cannot be built.
     */
    public Bitmap getViewBitmap(int w, int h) {
        Bitmap bitmap = null;

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.item_text, null);

        if (view != null) {
            view.clearFocus();
            view.setPressed(false);

            // 能画缓存就返回false
            boolean willNotCache = view.willNotCacheDrawing();
            view.setWillNotCacheDrawing(false);

            int color = view.getDrawingCacheBackgroundColor();
            // A cache background of 0 keeps transparent pixels in the snapshot.
            view.setDrawingCacheBackgroundColor(0);

            float alpha = view.getAlpha();
            view.setAlpha(1.0f);

            // A cache built with a non-zero background colour is discarded, so the rebuild uses
            // the transparent one.
            if (color != 0) {
                view.destroyDrawingCache();
            }

            // EXACTLY specs fix the size at w by h in pixels, whatever the layout declares, so 24
            // and 14 give a 24 by 14 cache.
            view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));

            view.layout(0, 0, w, h);
            view.buildDrawingCache();// 这句比较重要
            Bitmap cacheBitmap = view.getDrawingCache();
            if (cacheBitmap == null) {
                Log.e("view.ProcessImageToBlur", "failed getViewBitmap(" + view + ")", new RuntimeException());
                return null;
            }
            // The copy is required because destroyDrawingCache below releases the cache bitmap,
            // and returning cacheBitmap itself would hand out a released bitmap.
            bitmap = Bitmap.createBitmap(cacheBitmap); // 注意，这行更重要

            // Restore the view
            view.setAlpha(alpha);
            view.destroyDrawingCache();
            view.setWillNotCacheDrawing(willNotCache);
            view.setDrawingCacheBackgroundColor(color);
        }

        return bitmap;
    }

    private void setImg(String iconUrl, ImageView imageView) {
        new GlideLoader().loadImage(imageView, iconUrl);
    }
}
