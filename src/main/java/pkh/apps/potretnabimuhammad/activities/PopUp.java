package pkh.apps.potretnabimuhammad.activities;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.fenvotix.potretnabimuhammad.R;

/**
 * A floating window with a transparent background showing the about layout.
 */
public class PopUp extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // remove title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // Mengaktifkan transisi Horizontal right pada tampilan Activity ini.
        overridePendingTransition( R.anim.push_right_in , R.anim.push_right_out );
        
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // set our layout to be the content view
        setContentView(R.layout.about);
	}
	
	/**
	 * Its (View) signature fits a layout onClick handler.
	 */
	public void tutupJendela(View v){
		finish();
	}
	
}
