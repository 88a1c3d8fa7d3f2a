package com.evnotra.crazy.activity;

import android.graphics.PointF;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import com.evnotra.crazy.R;
import com.evnotra.crazy.utils.IntentUtil;
import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

/**扫码*/
public class QRreadActivity extends BaseFragmentActivity implements QRCodeReaderView.OnQRCodeReadListener{

    private QRCodeReaderView mydecoderview;
    private RadioGroup rbSelect;

    /**
     * Stops repeated decode callbacks from opening the link more than once after one has been
     * accepted.
     */
    private boolean hasGetResult=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrread);
        initUI();

    }

    @Override
    public void initUI() {
        rbSelect= (RadioGroup) findViewById(R.id.rg_select);
        mydecoderview = (QRCodeReaderView)findViewById(R.id.qrdecoderview);
        mydecoderview.setOnQRCodeReadListener(this);
    }

    @Override
    public void onQRCodeRead(String s, PointF[] pointFs) {
        if(!hasGetResult){
            hasGetResult=true;

            Log.d("test2","onQRCodeRead:"+s);
            if(!s.startsWith("http://")&&!s.startsWith("https://")){
                // Reset so the next decoded frame is examined again.
                hasGetResult=false;
            }else{
                // If neither button is checked the id is -1, so nothing is opened but the screen
                // still finishes.
                int w=rbSelect.getCheckedRadioButtonId();
                if(w==R.id.rb_normal){
                    IntentUtil.openUrl(this,s);
                }else if(w==R.id.rb_store){
                   IntentUtil.openStoreUrl(this,s);
                }
                finish();
            }


        }
    }

    @Override
    public void cameraNotFound() {

    }

    @Override
    public void QRCodeNotFoundOnCamImage() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        mydecoderview.getCameraManager().d();


    }

    @Override
    protected void onPause() {
        super.onPause();
        mydecoderview.getCameraManager().e();
    }

    @Override
    public void onClick(View v) {

    }
}
