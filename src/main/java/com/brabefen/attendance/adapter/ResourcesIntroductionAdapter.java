/*
 * Shows MobileResourceInfoModel entries from FooterAdapter's mList as rows with a type icon or
 * thumbnail, title, creator and date, followed by a footer. Tapping a row opens the file through
 * LoadOpenFile. Tapping the select icon toggles the item's check flag, keeps selectCount in step
 * and tells SelectAllListener when the list becomes fully selected or stops being so.
 * updateAdapter switches the select icon's visibility mode and selectAll sets every item at once;
 * both rebind all rows. setSelectAllListener must be called before the first tap on a select icon,
 * because that listener is used without a null check.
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
import com.brabefen.attendance.model.MobileResourceInfoModel;
import com.brabefen.attendance.utils.GlideLoader;
import com.brabefen.attendance.utils.LoadOpenFile;
import com.brabefen.attendance.utils.StringUtils;
import com.brabefen.attendance.view.recycleview.FooterAdapter;

public class ResourcesIntroductionAdapter extends FooterAdapter<MobileResourceInfoModel> {
    private LoadOpenFile loadOpenFile;
    private LayoutInflater inflater;//布局加载器
    private Context context;
    /**
     * Read only when isCanDelete is true: 1 hides the select icon and any other value shows it;
     * changed through updateAdapter.
     */
    private int flag = 1;//flag为1时候不显示选择框
    private boolean isCanDelete = false;
    /**
     * Number of checked items, changed by select-icon taps and reset by selectAll; it is compared
     * with mList.size() to detect the all-selected state.
     */
    public int selectCount = 0;//显示选中的总的数量
    private SelectAllListener selectAllListener;

    public ResourcesIntroductionAdapter(Context context, boolean isCanDelete) {
        super(context);
        this.context = context;
        this.isCanDelete = isCanDelete;
        this.inflater = LayoutInflater.from(context);
        loadOpenFile = new LoadOpenFile(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View contentView = inflater.inflate(R.layout.item_resources_introduction, null);
        return new MyViewHolder(contentView);
    }

    @Override
    public void onBindContentItemView(RecyclerView.ViewHolder holder, int position) {
        final MobileResourceInfoModel item = mList.get(position);
        if (item != null) {
            // When isCanDelete is false this bind never sets the select icon's visibility, so the
            // icon keeps whatever visibility the item layout gives it.
            if (isCanDelete) {
                if (flag == 1) {
                    ((MyViewHolder) holder).select.setVisibility(View.GONE);
                } else {
                    ((MyViewHolder) holder).select.setVisibility(View.VISIBLE);
                }
            }
            // The drawable is set on every bind because holders are reused for other positions and
            // would otherwise keep the previous row's icon.
            if (item != null && item.isCheck()) {
                ((MyViewHolder) holder).select.setImageResource(R.drawable.ic_checked);
            } else {
                ((MyViewHolder) holder).select.setImageResource(R.drawable.ic_choice_normal);
            }
            // typeCode picks the picture: "0", "5" and "7" use bundled drawables, "8" uses the
            // cover thumbnail when one is present, and any other code loads the file's own
            // thumbnail by fileId.
            switch (item.getTypeCode()) {
                //预习案
                case "0":
                    new GlideLoader().loadLocalImage(((MyViewHolder) holder).file, R.drawable.resource_package);
                    break;
                //在线练习
                case "5":
                    new GlideLoader().loadLocalImage(((MyViewHolder) holder).file, R.drawable.resource_question);
                    break;
                //电子作业
                case "7":
                    new GlideLoader().loadLocalImage(((MyViewHolder) holder).file, R.drawable.resource_ele_homework);
                    break;
                //老师上课包
                case "8":
                    //封面为空就显示默认图片
                    if (!StringUtils.isEmpty(item.getPrepareCover()))
                        new GlideLoader().loadFileImage(((MyViewHolder) holder).file, Urls.FILE_THUMBNAIL + item.getPrepareCover() + "?source=1");
                    else
                        new GlideLoader().loadLocalImage(((MyViewHolder) holder).file, R.drawable.teach_package);
                    break;
                default:
                    new GlideLoader().loadFileImage(((MyViewHolder) holder).file, Urls.FILE_THUMBNAIL + item.getFileId() + "?source=1");
                    break;
            }
            ((MyViewHolder) holder).title.setText(item.getTitle());
            ((MyViewHolder) holder).contributor_name.setText(item.getCreatorName());
            ((MyViewHolder) holder).date.setText(item.getCreateTime().substring(0, 11));
            ((MyViewHolder) holder).layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The download URL is built from fileId, and title plus suffix is passed to
                    // LoadOpenFile as the file name.
                    loadOpenFile.load(Urls.FILE_DOWNLOAD + item.getFileId(), item.getTitle() + item.getSuffix());
                }
            });
            ((MyViewHolder) holder).select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.isCheck()) {
                        item.setCheck(false);
                        // Checked before the decrement: if every item was selected, the listener
                        // learns that the list is no longer fully selected. With 4 items and
                        // selectCount 4, unchecking one calls setSelectAll(true, false) and leaves
                        // the count at 3.
                        if (selectCount == mList.size()) {
                            selectAllListener.setSelectAll(true, false);
                        }
                        selectCount--;
                    } else {
                        item.setCheck(true);
                        // Checked before the increment: with 4 items and selectCount 3, checking
                        // the remaining item calls setSelectAll(true, true) and then the count
                        // becomes 4.
                        if (selectCount == mList.size() - 1) {
                            selectAllListener.setSelectAll(true, true);
                        }
                        selectCount++;
                    }
                    // Rebinds every row so the tapped icon switches its drawable.
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public boolean useFooter() {
        return true;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_iv_select)
        ImageView select;
        @BindView(R.id.item_iv_file)
        ImageView file;
        @BindView(R.id.item_tv_title)
        TextView title;
        @BindView(R.id.item_tv_contributor_name)
        TextView contributor_name;
        @BindView(R.id.item_tv_date)
        TextView date;
        @BindView(R.id.layout)
        RelativeLayout layout;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Stores the display mode and rebinds every row; it changes the select icon only when the
     * adapter was built with isCanDelete true.
     */
    public void updateAdapter(int flag) {
        this.flag = flag;
        notifyDataSetChanged();
    }

    /**
     * Sets every item's check flag and sets selectCount to mList.size() or 0 to match;
     * SelectAllListener is not called from here.
     */
    public void selectAll(boolean isSelectAll) {
        for (MobileResourceInfoModel item : mList) {
            item.setCheck(isSelectAll);
        }
        if (isSelectAll) {
            selectCount = mList.size();
        } else {
            selectCount = 0;
        }
        notifyDataSetChanged();
    }

    public void setSelectAllListener(SelectAllListener listener) {
        selectAllListener = listener;
    }

    public interface SelectAllListener {
        void setSelectAll(boolean isSelectAll, boolean isSelectAllNow);
    }

    @Override
    public int getContentItemType(int i) {
        // A single content view type is used for every row.
        return 0;
    }
}
