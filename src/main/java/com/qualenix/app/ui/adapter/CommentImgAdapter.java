/*
 * Shows the picked LocalMedia images as tiles, followed by one "add" tile while fewer than
 * maxImgCount are picked. getItemCount reserves an extra slot when under the limit, and
 * getItemViewType marks the slot at index mData.size() as that add tile. Each holder wires its own
 * clicks. Tapping an image (or the add tile) reports its position to the listener. The delete
 * button removes the item from the shared list in place, updates the rows and posts a bus event.
 */
package com.qualenix.app.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.qualenix.app.R;
import com.qualenix.app.utils.DensityUtil;
import com.qualenix.app.utils.FileUtil;
import com.qualenix.app.utils.bus.BusUtil;
import com.qualenix.app.utils.bus.EventBusModel;
import com.qualenix.app.utils.glide.GlideUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CommentImgAdapter extends RecyclerView.Adapter<CommentImgAdapter.SelectedPicViewHolder> {
    /**
     * 点击添加图片跳转
     */
    private static final int TYPE_CONTINUE_ADD = 1;
    /**
     * 图片
     */
    private static final int TYPE_PICTURE = 2;

    private Context mContext;
    private LayoutInflater mInflater;
    private List<LocalMedia> mData = new ArrayList<>();


    private OnRecyclerViewItemClickListener listener;
    private int maxImgCount;//最大图片选择数量

    /**
     * The list is kept by reference, not copied, so deletions here also change the caller's list;
     * it must not be null, since getItemCount calls size on it.
     */
    public CommentImgAdapter(Context mContext, List<LocalMedia> mData, int maxImgCount) {
        this.mContext = mContext;
        this.maxImgCount = maxImgCount;
        this.mInflater = LayoutInflater.from(mContext);
        this.mData = mData;
    }

    /**
     * 获得图片集合
     */
    public List<LocalMedia> getImages() {
        return mData;
    }

    /**
     * 刷新集合
     */
    public void setImages(List<LocalMedia> medias) {
        this.mData = medias;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = mInflater.inflate(R.layout.item_comment_img, parent, false);
        SelectedPicViewHolder vh = new SelectedPicViewHolder(contentView);
        return vh;
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // Example: with maxImgCount 3, two images give 3 rows (two pictures and the add tile), and
        // three images give 3 rows with no add tile.
        if (mData.size() < maxImgCount) {
            return mData.size() + 1;
        } else {
            return mData.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_CONTINUE_ADD;
        } else {
            return TYPE_PICTURE;
        }
    }

    /**
     * 创建一个ViewHolder
     */
    class SelectedPicViewHolder extends RecyclerView.ViewHolder {
        private ImageView imagePic;
        private ImageView imaDelete;
        private int clickPosition;
        private View mFlImg;

        SelectedPicViewHolder(View itemView) {
            super(itemView);
            imagePic = itemView.findViewById(R.id.mIVImg);
            imaDelete = itemView.findViewById(R.id.mIvDelete);
            mFlImg = itemView.findViewById(R.id.mFlImg);

            // Sizes the frame from a quarter of the screen width minus 80, once per created
            // holder.
            DensityUtil.INSTANCE.measure(mFlImg, (DensityUtil.INSTANCE.getScreenW() / 4) - 80, 0);
        }

        /**
         * 绑定数据设置点击事件
         */
        private void bind(int position) {
            clickPosition = position;
            // The listener receives clickPosition from bind time; for the add tile this equals
            // mData.size(), which lets callers tell it apart from a picture.
            imagePic.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(v, clickPosition);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            imaDelete.setOnClickListener(v -> {
                // The live adapter position is used instead of the bound one because earlier
                // removals shift rows before they are rebound; NO_POSITION skips a row that is
                // already being removed.
                int adapterPosition = getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    mData.remove(adapterPosition);
                    notifyItemRemoved(adapterPosition);
                    // A full list had no add tile; it comes back at the end.
                    if (mData.size() == maxImgCount - 1) {
                        // Example: with max 3 and three images, deleting one leaves size 2, which
                        // equals 3 - 1, so a row is inserted at index 2 for the add tile.
                        notifyItemInserted(mData.size());
                    }
                    // Rebinds the rows from the removed index onward so each one's stored
                    // clickPosition matches its new index.
                    notifyItemRangeChanged(adapterPosition, mData.size());
                    BusUtil.INSTANCE.post(new EventBusModel("KEY_ACTIONDELETE_CHOOSE_IMG", null));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            // The add tile hides the delete button; the picture branch only runs for positions
            // below mData.size().
            if (getItemViewType() == TYPE_CONTINUE_ADD) {
                imagePic.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imagePic.setImageResource(R.mipmap.icon_add_comment);
                imaDelete.setVisibility(View.GONE);
            } else if (getItemViewType() == TYPE_PICTURE) {
                imagePic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LocalMedia image = mData.get(position);
                File file = FileUtil.INSTANCE.getLocalMediaFile(image);
                GlideUtil.Companion.showNetImage(mContext, Uri.fromFile(file), imagePic, true);
                imaDelete.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 判断是否显示添加item
     */
    private boolean isShowAddItem(int position) {
        // Both branches yield mData.size(). When the list is full, getItemCount stops before that
        // position, so no add tile appears.
        int size = mData.size() == 0 ? 0 : mData.size();
        return position == size;
    }

    /**
     * 点击事件监听开放出来
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View v, int position);
    }
}
