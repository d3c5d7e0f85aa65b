/*
 * Home fragment that declares no members beyond what BaseFragment provides.
 */
package com.zendefen.telphone.fragment;

import com.zendefen.common.BaseFragment;

public class FreeTelphoneHomeFragment extends BaseFragment {
}
