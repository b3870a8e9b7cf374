/*
 * Lists ResourcePackageModel entries for a teaching package. Each row shows an icon chosen by
 * typeCode, the title with its suffix and, only for ordinary files, a size label. Row taps pass
 * the bound position to an optional OnItemClickListener. It reuses the item_resources_package
 * layout with a holder that also binds a download text view. No footer row is shown and every
 * content row uses one view type.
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

public class ResourcesTeachPackageAdapter extends FooterAdapter<ResourcePackageModel> {

    private LayoutInflater inflater;
    private Context context;
    private LoadOpenFile loadOpenFile;
    private int flag = 0;//默认没有下载状态
    private String id;
    private OnItemClickListener onItemClickListener;

    public ResourcesTeachPackageAdapter(Context context, String id) {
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
        // Shares its row layout with ResourcesPackageAdapter, and that layout must contain
        // item_tv_download for this holder's binding to succeed.
        View view = inflater.inflate(R.layout.item_resources_package, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindContentItemView(RecyclerView.ViewHolder holder, final int position) {
        final ResourcePackageModel model = mList.get(position);
        if (model != null) {
            // Codes "5" and "7" get bundled drawables and hide the size label; every other code
            // loads the server thumbnail by fileId and shows the size.
            switch (model.getTypeCode()) {
                //自定义题
                case "5":
                    new GlideLoader().loadLocalImage(((MyViewHolder) holder).file, R.drawable.resource_question);
                    ((MyViewHolder) holder).fileSize.setVisibility(View.GONE);
                    break;
                //电子作业
                case "7":
                    new GlideLoader().loadLocalImage(((MyViewHolder) holder).file, R.drawable.resource_ele_homework);
                    ((MyViewHolder) holder).fileSize.setVisibility(View.GONE);
                    break;
                default:
                    new GlideLoader().loadFileImage(((MyViewHolder) holder).file, Urls.FILE_THUMBNAIL + model.getFileId());
                    ((MyViewHolder) holder).fileSize.setVisibility(View.VISIBLE);
                    ((MyViewHolder) holder).fileSize.setText("大小： " + getFileSize(model.getFileSize()));
                    break;
            }
            ((MyViewHolder) holder).title.setText(model.getTitle() + model.getSuffix());
            ((MyViewHolder) holder).layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while no listener is set; the position passed on is the one
                    // captured at bind time.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    private void downloadResource(final ResourcePackageModel model) {
        Call<BaseModel<SimplePageModel>> call = RetrofitClient.getApiInterface(context).operate(id, 2);
        call.enqueue(new ResponseCallBack<BaseModel<SimplePageModel>>(call, context, true, "正在下载....") {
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
        @BindView(R.id.item_tv_download)
        TextView download;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Same conversion as in ResourcesPackageAdapter: 1024-based units with truncating integer
     * division, so 3300000 bytes gives 3300000/1048576 = 3, shown as "3M", and 1023 stays "1023B".
     */
    private String getFileSize(long size) {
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

    @Override
    public int getContentItemType(int i) {
        // One content view type for every row.
        return 0;
    }

    @Override
    public boolean useFooter() {
        // No footer row is added after the content.
        return false;
    }

    public interface OnItemClickListener {
        /**
         * 单项点击回调方法
         *
         * @param position 点击的位置
         */
        void onItemClick(int position);
    }
}
