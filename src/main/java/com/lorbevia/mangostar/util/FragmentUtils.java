/*
 * Closes and finds fragments in a FragmentManager, matching by fully qualified class name, by tag
 * or by type. Every dismissal uses dismissAllowingStateLoss. The class- and tag-based closers
 * first clear the dialog's own child fragments through the recursive dismissAllDialogs, then close
 * the dialog itself. Class lookups only scan the given manager's direct fragments.
 * clearSavedFragments works on a saved-state bundle instead, removing fragment state before it can
 * be restored.
 */
package com.lorbevia.mangostar.util;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lorbevia.mangostar.ui.webview.WebViewDialog;

import java.util.List;

public class FragmentUtils {
    /**
     * 递归关闭所有的直接子或间接子
     * 此方法不支持WebViewDialog的自动关闭
     */
    public static void dismissAllDialogs(FragmentManager fm)
    {
        List<Fragment> fragmentList = fm.getFragments();
        if (fragmentList.isEmpty()) {
            return;
        }
        for (Fragment fragment:fragmentList) {
            // A WebViewDialog and its children are skipped; later fragments in this manager are
            // still handled.
            if (fragment instanceof WebViewDialog) {
                continue;
            }
            // dismissAllowingStateLoss does not throw when the host state has already been saved;
            // the dismissed dialog's children are still visited below.
            if (fragment instanceof DialogFragment) {
                DialogFragment dialog = (DialogFragment) fragment;
                dialog.dismissAllowingStateLoss();
            }
            // Recursion goes depth first into every fragment that is not skipped, dialog or not,
            // so dialogs nested inside ordinary fragments are dismissed too.
            FragmentManager childFm = fragment.getChildFragmentManager();
            dismissAllDialogs(childFm);
        }
    }

    /**
     * 按类名关闭指定的dialog
     */
    public static void dismissDialogByClass(FragmentManager fm, String clazz) {
        List<Fragment> fragmentList = fm.getFragments();
        if (fragmentList.isEmpty()) {
            return;
        }
        for (Fragment fragment:fragmentList) {
            // getName returns the fully qualified name, so a class in package a.b must be passed
            // as "a.b.Name"; a simple class name never matches.
            if (!TextUtils.equals(fragment.getClass().getName(), clazz)) {
                continue;
            }
            if (!fragment.isAdded()) {
                continue;
            }
            // Only the first added match that is an AppCompatDialogFragment is closed; a match of
            // any other type is skipped and the search continues.
            if (fragment instanceof AppCompatDialogFragment) {
                FragmentUtils.dismissAllDialogs(fragment.getChildFragmentManager());
                AppCompatDialogFragment dialog = (AppCompatDialogFragment) fragment;
                dialog.dismissAllowingStateLoss();
                return;
            }
        }
    }

    /**
     * 用tag的方式来查找fragment
     */
    public static void dismissDialogByTag(FragmentManager fm, String tag) {
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment == null) {
            return;
        }
        // A fragment that is found by tag but is not currently added is left alone.
        if (!fragment.isAdded()) {
            return;
        }
        if (fragment instanceof AppCompatDialogFragment) {
            FragmentUtils.dismissAllDialogs(fragment.getChildFragmentManager());
            AppCompatDialogFragment dialog = (AppCompatDialogFragment) fragment;
            dialog.dismissAllowingStateLoss();
            return;
        }
    }

    /**
     * 关闭指定的所有类型的Dialog
     */
    public static void dismissDialogsByClass(FragmentManager fm, String... clazz) {
        List<Fragment> fragmentList = fm.getFragments();
        // An empty manager or an empty name list does nothing; each name closes at most one
        // dialog.
        if (fragmentList.isEmpty()) {
            return;
        }
        for (String fg : clazz) {
            dismissDialogByClass(fm, fg);
        }
    }

    /**
     * 按类名查找已添加的Fragment
     */
    public static Fragment findFragmentByClass(FragmentManager fm, String fg) {
        List<Fragment> fragmentList = fm.getFragments();
        if (fragmentList.isEmpty()) {
            return null;
        }
        // Returns the first added fragment whose class name matches; child managers are not
        // searched, and null means no match.
        for (Fragment fragment:fragmentList) {
            if (!TextUtils.equals(fragment.getClass().getName(), fg)) {
                continue;
            }
            if (!fragment.isAdded()) {
                continue;
            }
            return fragment;
        }
        return null;
    }

    /**
     * 清除从内存里面恢复Fragment的尝试
     */
    public static void clearSavedFragments(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        try {
            bundle.remove("android:support:fragments");
            bundle.remove("android:fragments");
            // If the nested registry bundle is absent, getBundle returns null and the resulting
            // exception is caught; keys already removed above stay removed.
            bundle.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key").remove("android:support:fragments");
            bundle.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key").remove("android:fragments");
        } catch (Exception e) {
            return;
        }
    }

    /**
     * 查找一个fragment是否存在
     */
    public static boolean hasFragmentOfClass(FragmentManager fm, String fg) {
        List<Fragment> fragmentList = fm.getFragments();
        if (fragmentList.isEmpty()) {
            return false;
        }
        // Uses the same matching rule as findFragmentByClass: exact fully qualified name, added
        // fragments only, direct fragments only.
        for (Fragment fragment:fragmentList) {
            if (!TextUtils.equals(fragment.getClass().getName(), fg)) {
                continue;
            }
            if (!fragment.isAdded()) {
                continue;
            }
            return true;
        }
        return false;
    }

}
