/*
 * Displays a resource's comments, and each row shows the commenter's photo thumbnail, creation
 * time, comment text and name. The list is passed in at construction and held by reference, so
 * later changes to it reach the rows only after the adapter is notified. The adapter extends
 * RecyclerView.Adapter directly, with no footer row.
 */
package com.brabefen.attendance.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabefen.attendance.R;
import com.brabefen.attendance.config.Urls;
import com.brabefen.attendance.model.MobileResourceResGradeModel;
import com.brabefen.attendance.utils.GlideLoader;
import com.brabefen.attendance.view.CircleImageView;

import java.util.List;

public class ResourcesCommentAdapter extends RecyclerView.Adapter<ResourcesCommentAdapter.ViewHolder> {

    private LayoutInflater inflater;

    private Context context;

    private List<MobileResourceResGradeModel> data;

    public ResourcesCommentAdapter(Context context,List<MobileResourceResGradeModel> data) {
        this.context=context;
        this.data=data;
        this.inflater=LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root's layout_width and layout_height, so the
        // LayoutManager's default params apply.
        View view=inflater.inflate(R.layout.item_resources_comments,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Binding only runs when getItemCount is positive, which already needs a non-null,
        // non-empty list.
        if(data!=null&&data.size()>0){
            MobileResourceResGradeModel model=data.get(position);

            // The photo URL is the thumbnail base followed by the user's photo id, and a null id
            // becomes the text null in the URL.
            new GlideLoader().loadPhotoImage(holder.circleImageView, Urls.FILE_THUMBNAIL +model.getUserPhoto());
            // The creation time is shown exactly as the model returns it, without the stampToDate
            // formatting ResourceNewShowAdapter applies.
            holder.date.setText(model.getCreateTime());
            holder.content.setText(model.getCommentContent());
            holder.name.setText(model.getCreatorName());
        }
    }

    @Override
    public int getItemCount() {
        // Both a null list and an empty list give zero rows, so onBindViewHolder is never called
        // for them.
        return data!=null&&data.size()>0?data.size():0;
    }

    /**
     * Its fields are package-visible, so ResourcesCommentAdapter$ViewHolder_ViewBinding can assign
     * them when ButterKnife.bind runs in the constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.item_civ_head)
        CircleImageView circleImageView;
        @BindView(R.id.item_tv_name)
        TextView name;
        @BindView(R.id.item_tv_date)
        TextView date;
        @BindView(R.id.item_tv_time)
        TextView time;
        @BindView(R.id.item_tv_content)
        TextView content;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
