/*
 * An empty AppCompatActivity subclass that adds no behavior of its own.
 */
package com.fenvolin.xiaomabus.architecture;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity2 extends AppCompatActivity {
}
