/*
 * Lets the user pick up to nine images into a three-column grid, type one description, and pass
 * them to PhotoUploadManager for the album given in the "space" extra. launch puts that album into
 * the intent of a CommonActivity hosting this fragment, and onViewCreated reads it back from the
 * host activity's intent. Picked images come back through onActivityResult and are appended to the
 * adapter. The adapter's item count limits how many the next pick may add.
 */
package com.evnotra.babytracker.ui.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseFragment;
import com.evnotra.babytracker.entity.MemedaSpace;
import com.evnotra.babytracker.entity.UploadPhoto;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adds photos to an album: pick pictures, write what they show, and hand them to the
 * PhotoUploadManager, which uploads them and files them in the album.
 */
public class AddDescFragment extends BaseFragment {

    /**
     * Request code that onActivityResult checks to recognise the picker's result.
     */
    private static final int REQUEST_PICK = 0x51;
    /**
     * Cap on photos per upload; each pick may add only the places still free.
     */
    private static final int MAX_PHOTOS = 9;

    private MemedaSpace.MineBean space;
    private UploadPhotoAdapter adapter;
    private EditText etDesc;

    public static void launch(Context context, MemedaSpace.MineBean space) {
        Intent intent = new Intent();
        intent.putExtra("space", space);
        CommonActivity.launch(context, AddDescFragment.class, intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_add_desc;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read from the activity's intent, where launch stored it, not from fragment arguments; if
        // it is missing it stays null and upload does nothing.
        space = getActivity().getIntent().getParcelableExtra("space");
        etDesc = (EditText) view.findViewById(R.id.et_desc);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv);
        rv.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new UploadPhotoAdapter(context, new ArrayList<>());
        rv.setAdapter(adapter);
        view.findViewById(R.id.iv_back).setOnClickListener(v -> context.finish());
        view.findViewById(R.id.tv_add).setOnClickListener(v -> PictureSelector.create(getActivity())
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(MAX_PHOTOS - adapter.getItemCount())
                .forResult(REQUEST_PICK));
        view.findViewById(R.id.tv_upload).setOnClickListener(v -> upload());
    }

    private void upload() {
        // A new list, so later changes to the adapter's list do not change what is uploaded.
        List<LocalMedia> photos = new ArrayList<>(adapter.getData());
        if (photos.isEmpty() || space == null) {
            return;
        }
        // The current time in Unix seconds: 1,700,000,000,123 ms becomes 1,700,000,000.
        UploadPhoto uploadPhoto = new UploadPhoto((int) (System.currentTimeMillis() / 1000), photos);
        uploadPhoto.setDesc(etDesc.getText().toString());
        // All photos go as one UploadPhoto that shares one description; the manager carries out
        // the upload, so the screen can close right away.
        PhotoUploadManager.getInstance().upload(Collections.singletonList(uploadPhoto), space);
        context.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick arrives with another result code and changes nothing.
        if (requestCode == REQUEST_PICK && resultCode == Activity.RESULT_OK) {
            adapter.addAll(PictureSelector.obtainMultipleResult(data));
        }
    }
}
