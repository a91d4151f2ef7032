/*
 * A fragment that shows one image named by the "thumbnail" argument. onCreateView inflates the
 * layout, keeps the ImageView, reads the thumbnail and builds a JsonLoader on the activity.
 * onActivityCreated then sets that loader's view to the ImageView and passes the view, thumbnail
 * and a decoded drawable bitmap to ImageLoader.loadAsync. The callbacks share state only through
 * the fields.
 */
package com.vellelia.htv.presentation.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragment;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.tdg.htv.R;

import loader.BaseLoader;
import loader.JsonLoader;

import image.ImageLoader;

@Instrumented
public class ImageFragment extends SherlockFragment {
    private JsonLoader jsonLoader;
    private ImageView imageView;
    public String thumb;
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Decoded through the New Relic instrumentation wrapper and handed to loadAsync with the
        // thumbnail.
        Bitmap bm = BitmapFactoryInstrumentation.decodeResource(this.getResources(), R.drawable.graphic_app_image_load);
        // jsonLoader is built in onCreateView, which the framework calls before onActivityCreated,
        // so it is non-null here.
        BaseLoader loader = jsonLoader;
        loader.view = imageView;
        if (imageView != null) {
            // prefer the activity, fall back to the loader's context
            Activity activity = loader.activity;
            Context context = activity != null ? activity : loader.context;
            ImageLoader.loadAsync(activity, context, imageView, thumb, bm);
        }
        
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Needs an arguments Bundle; a missing "thumbnail" key leaves thumb null.
        thumb = getArguments().getString("thumbnail");
        View v = inflater.inflate(R.layout.imagefragment, null,false);
         imageView = (ImageView) v.findViewById(R.id.imageview);
        jsonLoader = new JsonLoader(getActivity());
    
        return v;
    }
    
}
