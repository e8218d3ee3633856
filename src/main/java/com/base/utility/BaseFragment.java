/*
 * Empty subclass of the support Fragment that adds no behavior.
 */
package com.base.utility;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
