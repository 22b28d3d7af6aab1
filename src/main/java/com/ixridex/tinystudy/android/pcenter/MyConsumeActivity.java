/*
 * List screen that adds nothing to the shared list activity it extends.
 */
package com.ixridex.tinystudy.android.pcenter;

import com.ixridex.tinystudy.GSListActivity;

public class MyConsumeActivity extends GSListActivity {

}
