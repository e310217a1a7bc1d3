/*
 * Shows the guide screen; its button opens MainActivity with "to" set to "index" and closes the
 * guide.
 */
package com.garvoza;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class MainGuid extends Activity {

	private Button btnGo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setContentView(R.layout.activity_guid);
		this.btnGo = (Button) findViewById(R.id.buttonGo);

		this.btnGo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent loadingIntent = new Intent(MainGuid.this, MainActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("to", "index");
				loadingIntent.putExtras(bundle);
				MainGuid.this.startActivity(loadingIntent);
				// Finishing keeps the guide off the back stack.
				MainGuid.this.finish();
			}
		});

	}

}
