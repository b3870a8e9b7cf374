/*
 * Shows resource files as rows with a thumbnail chosen by type, the title, a formatted size and a
 * download label, on top of FooterAdapter, which holds mList and supplies the footer. Binding uses
 * the same type-code mapping as ResourceNewShowAdapter, but remote thumbnail URLs get a source=1
 * query. Tapping the download label passes the file's download URL and a name made of title plus
 * suffix to one LoadOpenFile instance, which the constructor creates.
 */
package com.brabefen.attendance.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabefen.attendance.R;
import com.brabefen.attendance.config.Urls;
import com.brabefen.attendance.model.MobileResourceInfoModel;
import com.brabefen.attendance.utils.FileUtil;
import com.brabefen.attendance.utils.GlideLoader;
import com.brabefen.attendance.utils.LoadOpenFile;
import com.brabefen.attendance.utils.StringUtils;
import com.brabefen.attendance.view.recycleview.FooterAdapter;

public class ResourcesAdapter extends FooterAdapter<MobileResourceInfoModel> {


    private LayoutInflater inflater;

    private LoadOpenFile loadOpenFile;

    private Context context;


    public ResourcesAdapter(Context context) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.loadOpenFile = new LoadOpenFile(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {

        // Inflating with a null parent means the root's layout_width and layout_height are not
        // applied, so the LayoutManager's default layout params are used instead.
        View view = inflater.inflate(R.layout.item_resources_show, null);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindContentItemView(RecyclerView.ViewHolder holder, final int pos) {
        MobileResourceInfoModel model = mList.get(pos);

        // A null entry is skipped, and none of the row's views are set for it.
        if (model != null) {
            // Codes 0, 5 and 7 map to bundled drawables, and 8 maps to its prepare cover or to
            // teach_package. Any other code loads the thumbnail of its file id. All branches set
            // the icon, so a recycled row does not keep an old image.
            switch (model.getTypeCode()) {
                case "0":
                    new GlideLoader().loadLocalImage(((MyViewHolder) holder).file, R.drawable.resource_package);
                    break;
                case "5":
                    new GlideLoader().loadLocalImage(((MyViewHolder) holder).file, R.drawable.resource_question);
                    break;
                case "7":
                    new GlideLoader().loadLocalImage(((MyViewHolder) holder).file, R.drawable.resource_ele_homework);
                    break;
                case "8":
                    if (!StringUtils.isEmpty(model.getPrepareCover())) {
                        new GlideLoader().loadFileImage(((MyViewHolder) holder).file, Urls.FILE_THUMBNAIL + model.getPrepareCover() + "?source=1");
                    } else {
                        new GlideLoader().loadLocalImage(((MyViewHolder) holder).file, R.drawable.teach_package);
                    }
                    break;
                default:
                    new GlideLoader().loadFileImage(((MyViewHolder) holder).file, Urls.FILE_THUMBNAIL + model.getFileId() + "?source=1");
            }

            ((MyViewHolder) holder).title.setText(model.getTitle());
            ((MyViewHolder) holder).itemSize.setText("大小：" + FileUtil.getFileSize(model.getFileSize()));

            ((MyViewHolder) holder).itemDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click reads mList at pos when the tap happens, not at bind time, so it
                    // acts on whatever entry then sits at that index. For example, title report
                    // and suffix .pdf give the name report.pdf, since no separator is added.
                    loadOpenFile.load(Urls.FILE_DOWNLOAD + mList.get(pos).getFileId(), mList.get(pos).getTitle() + mList.get(pos).getSuffix());
                }
            });
        }
    }

    @Override
    public int getContentItemType(int position) {
        // One content view type, so every content row is a MyViewHolder.
        return 0;
    }

    @Override
    public boolean useFooter() {
        return true;
    }

    /**
     * Inner row holder whose package-visible fields are assigned by
     * ResourcesAdapter$MyViewHolder_ViewBinding when ButterKnife.bind runs.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_iv_file)
        ImageView file;
        @BindView(R.id.item_tv_title)
        TextView title;
        @BindView(R.id.item_size)
        TextView itemSize;
        @BindView(R.id.item_down)
        TextView itemDown;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
