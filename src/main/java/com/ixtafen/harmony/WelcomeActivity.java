/*
 * Shows the welcome layout and, after a 3000 ms delay on a Handler, opens MainActivity and
 * finishes itself so Back does not return here. It skips both steps if it is already finishing by
 * then.
 */
package com.ixtafen.harmony;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public final class WelcomeActivity extends android.support.v7.app.AppCompatActivity {
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_welcome);
      (new Handler()).postDelayed(new Runnable() {
         @Override
         public final void run() {
            if(!WelcomeActivity.this.isFinishing()) {
               Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
               WelcomeActivity.this.startActivity(intent);
               WelcomeActivity.this.finish();
            }

         }
      }, 3000L);
   }
}
