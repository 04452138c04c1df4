/*
 * Screen that only inflates activity_apprentice_rank on creation; any further behavior comes from
 * BaseActivity or the layout.
 */
package com.solberel.apprenticerank;

import android.os.Bundle;

import com.solberel.R;
import com.solberel.common.BaseActivity;

public class ApprenticeRankActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apprentice_rank);
    }
}
