/*
 * A BaseQuickAdapter listing the user's saved ID photos. Each row shows the thumbnail, name, pixel
 * and print size and creation time, and a tap opens a popup whose choice goes to one of three
 * private actions. download loads the full picture through Glide and saves it to the album, and
 * view shows it in a full-screen dialog. delete goes through ApiPhotoDoc and, on success, drops
 * the row and posts an event.
 */
package com.smile.zjz.adapter;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravovo.mdroid.tools.ApiDataCallback;
import com.dravovo.mdroid.tools.GlideUtils;
import com.dravovo.mdroid.tools.ImageUtils;
import com.dravovo.mdroid.tools.MToast;
import com.lormelia.coreocr.idphoto.model.PhotoDoc;
import com.lormelia.coreocr.idphoto.model.PhotoSize;
import com.smile.zjz.R;
import com.smile.zjz.api.ApiPhotoDoc;
import com.smile.zjz.event.PhotoEvent;
import com.smile.zjz.popup.PopupMenuPhotoDoc;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的证件照: a row per photo kept in the cloud; a tap opens PopupMenuPhotoDoc (1 download to the
 * album, 2 view the original, 3 delete).
 */
public class PhotoDocAdapter extends BaseQuickAdapter<PhotoDoc, BaseViewHolder> {

    public PhotoDocAdapter() {
        super(R.layout.list_item_photo_doc);
    }

    @Override
    protected void convert(BaseViewHolder holder, PhotoDoc item) {
        GlideUtils.loadImage(mContext, item.photoUrl, (ImageView) holder.getConvertView().findViewById(R.id.iv));
        holder.setText(R.id.tv_name, item.photoName);
        PhotoSize size = item.getPhotoSize();
        // A doc without a size shows an empty size text.
        holder.setText(R.id.tv_size, size == null ? "" : size.ppiSize + "px " + size.printSize + "mm");
        holder.setText(R.id.tv_date, item.getCreatedAt());
        holder.getConvertView().setOnClickListener(v -> {
            PopupMenuPhotoDoc menu = new PopupMenuPhotoDoc(v);
            menu.setOnPopupWindowClickListener(obj -> {
                // The popup result is cast to int, and codes other than 1 to 3 do nothing.
                switch ((int) obj) {
                    case 1:
                        download(item);
                        break;
                    case 2:
                        view(item);
                        break;
                    case 3:
                        delete(item);
                        break;
                }
            });
            menu.show();
        });
    }

    private void download(PhotoDoc item) {
        // CustomTarget receives the decoded Bitmap without any view to draw it into, so it can be
        // written to the album.
        Glide.with(mContext).asBitmap().load(item.photoUrl).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                String path = ImageUtils.saveToAlbum(mContext, bitmap);
                // saveToAlbum returning an empty path is taken as a failed save.
                MToast.showShort(mContext, path.equals("") ? "保存失败" : "已保存到相册");
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    private void view(PhotoDoc item) {
        Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(mContext);
        GlideUtils.loadImage(mContext, item.photoUrl, image);
        image.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(image);
        dialog.show();
    }

    private void delete(PhotoDoc item) {
        ApiPhotoDoc.delete(mContext, item, new ApiDataCallback<PhotoDoc>() {
            @Override
            public void onSuccess(PhotoDoc data) {
                // The row leaves the list only after the cloud delete succeeds. The event, code 3
                // with the doc, lets subscribers drop the photo too.
                mData.remove(item);
                notifyDataSetChanged();
                MToast.showShort(mContext, "删除成功");
                EventBus.getDefault().post(new PhotoEvent.PhotoDocEvent(3, item));
            }

            @Override
            public void onError(int code, String msg) {
                MToast.showShort(mContext, "删除失败:" + msg);
            }
        });
    }
}
