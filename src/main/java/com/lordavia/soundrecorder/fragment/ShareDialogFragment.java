/*
 * Shows a dialog holding a grid of share icons: Twitter and Facebook always, and Google+ only when
 * Google Play Services reports success. Each grid item is a drawable resource ID, which serves
 * both as the image shown and as the key that picks the ShareUtils platform. A click shares
 * through that platform with null for the last two arguments, then dismisses the dialog.
 */
package com.lordavia.soundrecorder.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.lordavia.soundrecorder.R;
import com.lordavia.soundrecorder.utils.ScreenUtils;
import com.lordavia.soundrecorder.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareDialogFragment extends DialogFragment {

    public static final String TAG = "ShareDialogFragment";
    private GridView mShareGrid;

    public static ShareDialogFragment newInstance() {
        Bundle args = new Bundle();
        ShareDialogFragment fragment = new ShareDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_share_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mShareGrid = view.findViewById(R.id.grid_view);
        ShareItemAdapter itemAdapter = new ShareItemAdapter(getActivity());
        List<Integer> icons = new ArrayList<Integer>();
        // Checked each time the view is built, so the icon set follows the current Play Services
        // state.
        int available = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        // Icons appear in the order added: Twitter, Facebook, then Google+ when present.
        icons.add(R.drawable.share_twitter_icon);
        icons.add(R.drawable.share_facebook_icon);
        if (available == ConnectionResult.SUCCESS) {
            icons.add(R.drawable.share_google_plus_icon);
        }
        itemAdapter.addList(icons);
        mShareGrid.setAdapter(itemAdapter);
        mShareGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is the drawable ID itself, so the switch below turns the tapped image
                // back into a platform.
                Integer platform = (Integer) parent.getAdapter().getItem(position);
                // Stays -1 only if the ID matches no case, which cannot happen with the three IDs
                // put into the list above.
                int shareType = -1;
                switch (platform) {
                    case R.drawable.share_facebook_icon:
                        shareType = ShareUtils.FACEBOOK;
                        break;
                    case R.drawable.share_google_plus_icon:
                        shareType = ShareUtils.GOOGLE_PLUS;
                        break;
                    case R.drawable.share_twitter_icon:
                        shareType = ShareUtils.TWITTER;
                        break;
                    default:
                        break;
                }

                ShareUtils.share(getActivity(), shareType, null, null);
                // Dismissed right after share is called, whatever it did.
                dismiss();
            }
        });
    }


    @Override
    public int getTheme() {
        return R.style.AppCompatAlertDialogStyle;
    }

    /**
     * Makes each cell a square ImageView of 70dp, reusing recycled cells.
     */
    private static final class ShareItemAdapter extends BaseAdapter {
        private Context mContext;

        private int imageSize = 0;
        private List<Integer> drawableResIds = new ArrayList<Integer>();

        public ShareItemAdapter(Context mContext) {
            this.mContext = mContext;
            // Converted to pixels once, using this context's density.
            this.imageSize = ScreenUtils.dp2px(mContext, 70);
        }

        /**
         * Appends without notifying the grid, so here it is called before setAdapter. A second
         * call would add duplicate icons.
         */
        public void addList(List<Integer> data) {
            drawableResIds.addAll(data);
        }

        @Override
        public int getCount() {
            return drawableResIds.size();
        }

        @Override
        public Integer getItem(int position) {
            return drawableResIds.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports ID 0. The click handler reads the item by position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            // A new ImageView is built only when there is nothing to recycle. A recycled view is
            // cast back because this adapter creates only ImageViews.
            if (convertView == null) {
                imageView = new ImageView(mContext);
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                        imageSize, imageSize);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setLayoutParams(layoutParams);
                convertView = imageView;
            } else {
                imageView = (ImageView) convertView;
            }
            // Set on both paths, so a recycled cell shows the icon for its new position.
            imageView.setImageResource(getItem(position));
            return convertView;
        }
    }
}
