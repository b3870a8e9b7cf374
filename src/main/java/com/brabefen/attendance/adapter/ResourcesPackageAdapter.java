/*
 * Lists ResourcePackageModel entries from mList as rows showing a file thumbnail, the title joined
 * with its suffix, and a readable size, with the title color following the item's check flag. Row
 * taps only report the position to an optional OnItemClickListener, and the caller decides what to
 * do with it. No footer row is shown and every content row uses one view type.
 */
package com.brabefen.attendance.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabefen.attendance.R;
import com.brabefen.attendance.config.Urls;
import com.brabefen.attendance.model.BaseModel;
import com.brabefen.attendance.model.ResourcePackageModel;
import com.brabefen.attendance.model.SimplePageModel;
import com.brabefen.attendance.retrofit.ResponseCallBack;
import com.brabefen.attendance.retrofit.RetrofitClient;
import com.brabefen.attendance.utils.GlideLoader;
import com.brabefen.attendance.utils.LoadOpenFile;
import com.brabefen.attendance.view.recycleview.FooterAdapter;

import retrofit2.Call;
import retrofit2.Response;

public class ResourcesPackageAdapter extends FooterAdapter<ResourcePackageModel> {

    private LayoutInflater inflater;
    private Context context;
    private LoadOpenFile loadOpenFile;
    private int flag = 0;//默认没有下载状态
    private String id;
    private OnItemClickListener onItemClickListener;

    public ResourcesPackageAdapter(Context context, String id) {
        super(context);
        this.context = context;
        this.id = id;
        this.inflater = LayoutInflater.from(context);
        loadOpenFile = new LoadOpenFile(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_resources_package, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindContentItemView(RecyclerView.ViewHolder holder, final int position) {
        final ResourcePackageModel model = mList.get(position);
        if (model != null) {
            // The thumbnail URL is FILE_THUMBNAIL plus fileId, with no query part added.
            new GlideLoader().loadFileImage(((MyViewHolder) holder).file, Urls.FILE_THUMBNAIL + model.getFileId());
            // The color is set in both branches because a recycled holder would otherwise keep the
            // previous row's color.
            if (model.isCheck()) {
                ((MyViewHolder) holder).title.setTextColor(context.getResources().getColor(R.color.statusbar_bg));
            } else {
                ((MyViewHolder) holder).title.setTextColor(context.getResources().getColor(R.color.black));
            }
            ((MyViewHolder) holder).title.setText(model.getTitle() + model.getSuffix());
            ((MyViewHolder) holder).fileSize.setText("大小： " + getFileSize(model.getFileSize()));
            ((MyViewHolder) holder).layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are dropped while no listener is set; the reported position is the
                    // value captured when the row was bound.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    private void downloadResource(final ResourcePackageModel model) {
        Call<BaseModel<SimplePageModel>> call = RetrofitClient.getApiInterface(context).operate(id, 2);
        call.enqueue(new ResponseCallBack<BaseModel<SimplePageModel>>(call, context, true, "正在下载...") {
            @Override
            public void onSuccess(Response<BaseModel<SimplePageModel>> response) {
                if (response != null && response.body() != null) {
                    flag = 1;
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onField() {

            }
        });

    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.layout)
        RelativeLayout layout;
        @BindView(R.id.item_iv_file)
        ImageView file;
        @BindView(R.id.item_tv_title)
        TextView title;
        @BindView(R.id.item_tv_file_size)
        TextView fileSize;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Picks the largest 1024-based unit that size reaches and uses integer division, so results
     * are truncated: 1536 gives 1536/1024 = 1, shown as "1KB"; 5000000 gives 5000000/1048576 = 4,
     * shown as "4M"; 512 stays "512B".
     */
    private String getFileSize(long size) {
        // 1024*1024*1024 = 1073741824 is computed in int, which still fits, and is then widened to
        // long.
        long GB = 1024 * 1024 * 1024;//定义GB的计算常量
        long MB = 1024 * 1024;//定义MB的计算常量
        long KB = 1024;//定义KB的计算常量

        if (size >= GB) {
            return String.valueOf(size / GB) + "G";
        } else if (size >= MB && size < GB) {
            return String.valueOf(size / MB) + "M";
        } else if (size >= KB && size < MB) {
            return String.valueOf(size / KB) + "KB";
        } else {
            return String.valueOf(size) + "B";
        }
    }

    public interface OnItemClickListener {
        /**
         * 单项点击回调方法
         *
         * @param position 点击的位置
         */
        void onItemClick(int position);
    }

    @Override
    public boolean useFooter() {
        // No footer row follows the content.
        return false;
    }

    @Override
    public int getContentItemType(int i) {
        return 0;
    }
}
