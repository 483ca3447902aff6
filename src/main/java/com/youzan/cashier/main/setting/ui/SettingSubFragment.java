/*
 * Manages two lists of image file paths, one for full screen and one for half screen, stored as a
 * SubImageInfo under the "sub_imgs" preference key. On view creation it prunes paths whose files
 * are gone, then shows one thumbnail per remaining path in the matching scroll view. Adding goes
 * through the image picker. The add callback records the target list in mPickingAllScreen, and the
 * picker result appends the path, saves it and shows its thumbnail. Every add or remove rewrites
 * the preference and re-uploads the whole affected list through SubManager, then passes the
 * resulting URLs to SubSender.
 */
package com.youzan.cashier.main.setting.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.core.base.ImagePickerActivity;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.SubImageInfo;
import com.youzan.cashier.core.sub.SubSender;
import com.youzan.cashier.main.R;
import com.youzan.normandy.zansub.SubFileCallback;
import com.youzan.normandy.zansub.SubManager;

import io.github.francisshi.dynamicscrollview.DynamicScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 全屏/半屏图片设置
 */
public class SettingSubFragment extends BaseFragment {
    @BindView(R.id.ic_sub_all)
    ImageView mDefaultSubAllImage;
    @BindView(R.id.ic_sub_half)
    ImageView mDefaultSubHalfImage;
    @BindView(R.id.all_screen_scrollview)
    DynamicScrollView mAllScrollView;
    @BindView(R.id.half_screen_scrollview)
    DynamicScrollView mHalfScrollView;

    /**
     * Set by the add callbacks just before the picker opens and read in onActivityResult to route
     * the picked file, so only one pick can be in flight at a time.
     */
    private boolean mPickingAllScreen;

    @Override
    protected int getLayoutId() {
        return R.layout.setting_fragment_sub;
    }

    @Nullable
    private View loadScaledImageView(@Nullable String filePath, int maxSize) {
        // The maximum is clamped to 1..500. A width of 0, which a view reports before layout, or a
        // width of 800 both become 500.
        if (maxSize <= 0 || maxSize > 500) {
            maxSize = 500;
        }

        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // This first pass only fills outWidth and outHeight, without allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                if (options.outWidth > maxSize) {
                    // Integer division gives the sampling step. For example, a width of 1600 with
                    // a maximum of 500 gives 3, while a width of 900 gives 1, which means no
                    // reduction.
                    options.inSampleSize = options.outWidth / maxSize;
                }
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageBitmap(bitmap);
                return imageView;
            }
        }

        // Returns null for a null path or a missing file, and the thumbnail helpers then add
        // nothing.
        return null;
    }

    private void uploadImages(boolean sendingAllScreen) {
        // The stored info is read again on every call, falling back to a new empty SubImageInfo
        // when nothing is saved.
        SubImageInfo subImageInfo = BaseSharedPreferences.getInstance().get("sub_imgs", new SubImageInfo());

        if (sendingAllScreen) {
            List<String> allScreenImgs = subImageInfo.getAllScreenImgs();
            // The whole list is uploaded, not just the changed file, and the URLs from
            // onAllFilesUploaded are sent as the complete set.
            if (allScreenImgs != null && allScreenImgs.size() > 0) {
                SubManager.getInstance().uploadFiles(allScreenImgs, new SubFileCallback() {
                    @Override
                    public void onFileUploaded(String url) {

                    }

                    @Override
                    public void onAllFilesUploaded(final List<String> urls) {
                        SubSender.sendAllImages(urls);
                    }
                });
            } else {
                // An empty or absent list skips the upload and passes null to the sender, as
                // happens after removing the last image.
                SubSender.sendAllImages(null);
            }
        } else {
            List<String> halfScreenImgs = subImageInfo.getHalfScreenImgs();
            if (halfScreenImgs != null && halfScreenImgs.size() > 0) {
                SubManager.getInstance().uploadFiles(halfScreenImgs, new SubFileCallback() {
                    @Override
                    public void onFileUploaded(String url) {

                    }

                    @Override
                    public void onAllFilesUploaded(final List<String> urls) {
                        SubSender.sendHalfImages(urls);
                    }
                });
            } else {
                SubSender.sendHalfImages(null);
            }
        }
    }

    private void removeImage(boolean isAllScreen, int pos) {
        SubImageInfo subImageInfo = BaseSharedPreferences.getInstance().get("sub_imgs", new SubImageInfo());

        List<String> urls;

        if (isAllScreen) {
            urls = subImageInfo.getAllScreenImgs();
        } else {
            urls = subImageInfo.getHalfScreenImgs();
        }

        // An out-of-range pos leaves storage untouched and skips the upload.
        if (urls != null && pos < urls.size()) {
            // pos is an int, so this removes by index rather than by value.
            urls.remove(pos);

            // The changed info is written back before the upload, so the stored list and the
            // uploaded list agree.
            BaseSharedPreferences.getInstance().put("sub_imgs", subImageInfo);
            uploadImages(isAllScreen);
        }
    }

    private void addImage(boolean isAllScreen, String filePath) {
        SubImageInfo subImageInfo = BaseSharedPreferences.getInstance().get("sub_imgs", new SubImageInfo());

        if (isAllScreen) {
            List<String> urls = subImageInfo.getAllScreenImgs();
            if (urls == null) {
                // A list's first image starts a new list. The capacity of 4 is only an initial
                // size, not a limit.
                urls = new ArrayList<>(4);
            }

            urls.add(filePath);
            // The setter makes sure a newly created list is actually attached to the info before
            // it is saved.
            subImageInfo.setAllScreenImgs(urls);

        } else {
            List<String> urls = subImageInfo.getHalfScreenImgs();
            if (urls == null) {
                urls = new ArrayList<>(4);
            }

            urls.add(filePath);
            subImageInfo.setHalfScreenImgs(urls);

        }

        // Saving comes before uploadImages because that method reads the list back from
        // preferences.
        BaseSharedPreferences.getInstance().put("sub_imgs", subImageInfo);
        uploadImages(isAllScreen);
    }

    private void addAllScreenThumbnail(String filePath) {
        // The thumbnail decode width follows the default image's current width, clamped as in
        // loadScaledImageView.
        View view = loadScaledImageView(filePath, mDefaultSubAllImage.getWidth());
        if (view != null) {
            mAllScrollView.addItemView(view);
        }
    }

    private void pickImage() {
        // Request code 1 must match case 1 in onActivityResult. Single choice with a maximum of
        // one means the result carries at most one path of interest.
        ImagePickerActivity.start(this, new ImagePickerActivity.PickParamsHolder().setMaxCount(1).setSingleChoice(true), 1);
    }

    private void addHalfScreenThumbnail(String filePath) {
        View view = loadScaledImageView(filePath, mDefaultSubHalfImage.getWidth());
        if (view != null) {
            mHalfScrollView.addItemView(view);
        }
    }

    private void removeMissingFiles() {
        SubImageInfo subImageInfo = BaseSharedPreferences.getInstance().get("sub_imgs", new SubImageInfo());

        List<String> urlsHalf = subImageInfo.getHalfScreenImgs();
        if (urlsHalf != null) {
            // After a removal, i-- makes the element that shifted into slot i get checked too. For
            // example, with [a, missing, b], removing at i=1 steps back to 0, and the next step
            // checks b at index 1.
            for (int i = 0; i < urlsHalf.size(); ++i) {
                File file = new File(urlsHalf.get(i));
                if (!file.exists()) {
                    urlsHalf.remove(i);
                    i--;
                }
            }
        }

        List<String> urlsAll = subImageInfo.getAllScreenImgs();
        // The pruned lists are saved at the end, so loadSavedImages reads the same lists that
        // removeImage later indexes.
        if (urlsAll != null) {
            for (int i = 0; i < urlsAll.size(); ++i) {
                File file = new File(urlsAll.get(i));
                if (!file.exists()) {
                    urlsAll.remove(i);
                    i--;
                }
            }
        }

        BaseSharedPreferences.getInstance().put("sub_imgs", subImageInfo);
    }

    private void loadSavedImages() {
        SubImageInfo subImageInfo = BaseSharedPreferences.getInstance().get("sub_imgs", new SubImageInfo());

        List<String> urlsAll = subImageInfo.getAllScreenImgs();
        if (urlsAll != null) {
            for (int i = 0; i < urlsAll.size(); ++i) {
                // Thumbnails are added in stored list order, one per path.
                addAllScreenThumbnail(urlsAll.get(i));
            }
        }

        List<String> urlsHalf = subImageInfo.getHalfScreenImgs();
        if (urlsHalf != null) {
            for (int i = 0; i < urlsHalf.size(); ++i) {
                addHalfScreenThumbnail(urlsHalf.get(i));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other result code is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1: {
                    // Only the first path is used, and a null, empty or blank-first-entry result
                    // does nothing.
                    List<String> paths = data.getStringArrayListExtra("selected_items");
                    if (paths != null && !paths.isEmpty() && !paths.get(0).isEmpty()) {
                        String path = paths.get(0);
                        if (path.startsWith("file://")) {
                            path = path.substring(7);
                        }
                        File file = new File(path);
                        // A path whose file does not exist is dropped without being saved or
                        // shown.
                        if (file.exists()) {
                            if (mPickingAllScreen) {
                                // The path is saved and uploaded before its thumbnail is added to
                                // the full-screen view.
                                addImage(true, path);
                                addAllScreenThumbnail(path);
                            } else {
                                addImage(false, path);
                                addHalfScreenThumbnail(path);
                            }
                        }
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAllScrollView.setDynamicScrollViewListener(new DynamicScrollView.DynamicScrollViewListener() {
            @Override
            public void onItemClick(int pos) {
                // Do nothing
            }

            @Override
            public View onAddItem(int pos) {
                mPickingAllScreen = true;
                pickImage();
                // No view is returned here. The thumbnail is added through addItemView once the
                // picker reports a file.
                return null;
            }

            @Override
            public void onRemoveItem(int pos) {
                // pos is passed on as an index into the stored full-screen list.
                removeImage(true, pos);
            }
        });

        mHalfScrollView.setDynamicScrollViewListener(new DynamicScrollView.DynamicScrollViewListener() {
            @Override
            public void onItemClick(int pos) {
                // Do nothing
            }

            @Override
            public View onAddItem(int pos) {
                mPickingAllScreen = false;
                pickImage();
                return null;
            }

            @Override
            public void onRemoveItem(int pos) {
                removeImage(false, pos);
            }
        });

        // Pruning has to come first so that loadSavedImages shows only files that still exist.
        removeMissingFiles();
        loadSavedImages();
    }
}
