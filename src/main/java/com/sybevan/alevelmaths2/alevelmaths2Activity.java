/*
 * Shows a table of contents read from the index.txt asset and opens BookActivity at the chosen
 * entry's page. listIndex fills the list's titles and the parallel rowToPage array from the same
 * lines, so list position i maps to rowToPage[i]. The click listener passes that page number as
 * the "Position" extra.
 */
package com.sybevan.alevelmaths2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class alevelmaths2Activity extends Activity{

	// maps a list row to its page number
    int[] rowToPage = new int[1000]; 

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);		
		Log.d("Rosalind", "On Create!");
        this.setContentView(R.layout.main);
                
        AdView adView = this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        adView.loadAd(adRequest);
        
        ListView lv = findViewById(R.id.myListView);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id){
                Log.d("QQQQuentin", String.valueOf(position));
                Intent storyIntent = new Intent(alevelmaths2Activity.this, BookActivity.class);
                storyIntent.putExtra("Position", rowToPage[position]);
                alevelmaths2Activity.this.startActivity(storyIntent);
            }
        });

        
        listIndex();
	}
	
	public void listIndex(){
		ListView lv = findViewById(R.id.myListView);
        ArrayList<String> values = new ArrayList<String>();       

        // The adapter wraps values directly, so the lines appended below appear once
        // notifyDataSetChanged runs at the end.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, values);
        lv.setAdapter(adapter);
                  
        InputStream inputStream;
		try {
			inputStream = getAssets().open("index.txt");
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream,"UTF-8");
	        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
	        
	        String receiveString = ""; 
	        int cell = 0;
	        // each line is "title@page"
	        while ( (receiveString = bufferedReader.readLine()) != null ) { 
                // Splits on the first '@': "Vectors@42" gives title "Vectors" and page 42, stored
                // at the same cell as the list row.
                String pageString = receiveString.substring(receiveString.indexOf("@") + 1);
                rowToPage[cell] = Integer.parseInt(pageString);         
	            values.add(receiveString.substring(0, receiveString.indexOf("@"))); 
	            cell++;
            } 

	        bufferedReader.close();
		} catch (IOException e) {
			// A read failure is rethrown unchecked, so an unreadable index stops onCreate instead
			// of showing an empty list.
			throw new RuntimeException(e);
		} 
        

        adapter.notifyDataSetChanged();		
	}


}
