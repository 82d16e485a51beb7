package com.fenvolin.xiaomabus.commonres;

import android.support.v7.app.AppCompatActivity;

/**
 * Base activity without additional behaviour.
 */
public class BaseActivity2 extends AppCompatActivity {


}
