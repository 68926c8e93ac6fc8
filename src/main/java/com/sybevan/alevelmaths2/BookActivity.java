/*
 * Shows one page image at a time from the app's assets and lets the user swipe between pages. The
 * current page index lives in the static field row, which onCreate seeds from the "Position"
 * intent extra. loadImage decodes "page<row>.jpg" and sizes the view to it. onTouch changes row on
 * a horizontal swipe, stores it back into the intent and reloads the image. Swipes are ignored
 * while the TouchImageView is zoomed.
 */
package com.sybevan.alevelmaths2;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BookActivity extends Activity implements View.OnTouchListener{
    /**
     * Static, so the page index is shared by every instance and outlives the activity; swipes keep
     * it between 0 and MAX_PAGES.
     */
    public static int row;
    TouchImageView imgView;
    int MAX_PAGES = 114;
    /**
     * X position of the last ACTION_DOWN, compared with the ACTION_UP position to detect a swipe.
     */
    private float downXValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookactivity);
        
        AdView adView = this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        adView.loadAd(adRequest);
        
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            row = extras.getInt("Position");
            
            Log.d("IMAGEWWWWWW", String.valueOf(row));
        }
        
        imgView = findViewById(R.id.imageView1);
        imgView.setOnTouchListener(this);
        
        // load corresponding image 
        loadImage();
    }
    
    
	@Override
    public void onResume(){
        super.onResume();
        loadImage();
        Log.d("IMAGEWWWWWW", "++++On Resume");
    }
	
	
    public void loadImage(){
        ImageView myImageView = findViewById(R.id.imageView1);
        
      
        AssetManager asset = getAssets();

        InputStream istr;
        try {
            // Pages are named by index, so row 12 opens asset page12.jpg; a missing asset raises
            // IOException, which is only logged and leaves the previous image in place.
            istr = new BufferedInputStream(asset.open("page" + row + ".jpg"));
                
            Bitmap bitmap = BitmapFactory.decodeStream(istr);                    
            DisplayMetrics outMetrics = new DisplayMetrics ();
            Display display = getWindowManager().getDefaultDisplay();
            display.getMetrics(outMetrics);
            
            float screenWidth = outMetrics.widthPixels;
            // Only in landscape is a minimum height set, scaled by screen width over bitmap width:
            // a 1920-wide screen and an 800x1200 bitmap give 1920*1200/800 = 2880 pixels,
            // truncated to int.
            if (screenWidth > outMetrics.heightPixels){
                // adapt the height of the top view to fit the whole width of the screen                 
                int n = (int) (screenWidth * bitmap.getHeight() / bitmap.getWidth());
                myImageView.setMinimumHeight(n);
            }
          
            myImageView.setImageBitmap(bitmap);
            
            istr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }   
    }
    



    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning true consumes the event, so a zoomed image never starts or finishes a swipe.
        if (imgView.isZoomed()) {
            // no swipe if picture is zoomed in
            return true;
        }
        
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downXValue = event.getX();
                break;
            case MotionEvent.ACTION_UP:
            {
                float currentX = event.getX();
                // A negative difference means the finger moved right: down at 100 and up at 200
                // gives -100, past the 40-pixel threshold, so the previous page loads.
                if (downXValue - currentX < -40){
                    // swipe 40 pixels to the right
                    row--;
                    if (row == -1){
                        row = 0; // don't reduce more
                    }
    
                    // Writing the index back to the intent keeps the extra in step with row.
                    getIntent().putExtra("Position", row);
                    loadImage();
                    Log.d("IMAGEWWWWWW", String.valueOf(row));
            
                }
                if (downXValue - currentX > 40){
                    // swipe 40 pixels to the left
                    row++;
                    if (row > MAX_PAGES){
                        row = MAX_PAGES; // don't increase further
                    }
    
                    getIntent().putExtra("Position", row);
                    loadImage();
                    Log.d("IMAGEWWWWWW", String.valueOf(row));
                    
                    
                }
            }
            default:
                break;
        }
        return true;
    }   
    
    
    
}
