package com.youzan.cashier.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps a stack of fragments per container in one FragmentManager. showFragment puts a new
 * fragment on top and hides the one below (it keeps its view), or, when the class is already in
 * the stack, pops back to it and hands it the new arguments. BaseFragment.finish() pops its
 * fragment through here.
 */
public class FragmentHelper {

    private static final Map<Fragment, FragmentHelper> OWNERS = new WeakHashMap<>();

    private final FragmentManager manager;
    private final Map<Integer, List<Fragment>> stacks = new HashMap<>();
    /** Fragments seen added; one of them no longer added was removed by someone else. */
    private final Map<Fragment, Boolean> seen = new WeakHashMap<>();

    public FragmentHelper(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentManager getManager() {
        return manager;
    }

    /** The fragment on top of the container, or the one the manager has there. */
    public Fragment findFragment(int containerId) {
        List<Fragment> stack = stack(containerId);
        return stack.isEmpty() ? manager.findFragmentById(containerId) : stack.get(stack.size() - 1);
    }

    public Fragment findFragmentById(int containerId) {
        return findFragment(containerId);
    }

    @SuppressWarnings("unchecked")
    public <T> T showFragment(Class<T> clazz, int containerId, Bundle args) {
        List<Fragment> stack = stack(containerId);
        Fragment found = null;
        for (int i = stack.size() - 1; i >= 0 && found == null; i--) {
            if (stack.get(i).getClass() == clazz) {
                found = stack.get(i);
            }
        }
        if (found != null) {
            popAbove(stack, found);
            if (args != null) {
                Bundle current = found.getArguments();
                if (current == null) {
                    found.setArguments(args);
                } else if (current != args) {
                    current.clear();
                    current.putAll(args);
                }
            }
            if (found instanceof BaseFragment && found.getView() != null) {
                ((BaseFragment) found).onNewArguments(found.getArguments());
            }
            return (T) found;
        }
        Fragment fragment;
        try {
            fragment = (Fragment) clazz.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create fragment " + clazz.getName(), e);
        }
        fragment.setArguments(args != null ? args : new Bundle());
        FragmentTransaction ft = manager.beginTransaction();
        if (!stack.isEmpty()) {
            ft.hide(stack.get(stack.size() - 1));
        } else {
            Fragment other = manager.findFragmentById(containerId);
            if (other != null) {
                ft.remove(other);
            }
        }
        ft.add(containerId, fragment, clazz.getName());
        ft.commitAllowingStateLoss();
        stack.add(fragment);
        OWNERS.put(fragment, this);
        return (T) fragment;
    }

    /** Shows a new fragment of the class in place of the one on top of the container. */
    public <T> T replace(Class<T> clazz, int containerId, Bundle args) {
        List<Fragment> stack = stack(containerId);
        if (!stack.isEmpty()) {
            Fragment top = stack.remove(stack.size() - 1);
            OWNERS.put(top, null);
            manager.beginTransaction().remove(top).commitAllowingStateLoss();
        }
        return showFragment(clazz, containerId, args);
    }

    /** Removes every fragment above the top-most one of the class; nothing happens if none is there. */
    public void popTo(int containerId, Class<?> clazz) {
        List<Fragment> stack = stack(containerId);
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).getClass() == clazz) {
                popAbove(stack, stack.get(i));
                return;
            }
        }
    }

    /**
     * Pops the fragment from the helper that showed it and shows the one below. Returns false when
     * no helper holds it or it is the only one in its container, and true at once when its helper
     * has already taken it off (kept with no helper).
     */
    static boolean pop(Fragment fragment) {
        FragmentHelper helper = OWNERS.get(fragment);
        if (helper == null) {
            return OWNERS.containsKey(fragment);
        }
        for (List<Fragment> stack : helper.stacks.values()) {
            int index = stack.indexOf(fragment);
            if (index >= 0 && stack.size() > 1) {
                FragmentTransaction ft = helper.manager.beginTransaction().remove(fragment);
                stack.remove(index);
                if (index == stack.size()) {
                    ft.show(stack.get(index - 1));
                }
                ft.commitAllowingStateLoss();
                OWNERS.remove(fragment);
                return true;
            }
        }
        return false;
    }

    private void popAbove(List<Fragment> stack, Fragment target) {
        int index = stack.indexOf(target);
        if (index == stack.size() - 1 && !target.isHidden()) {
            return;
        }
        FragmentTransaction ft = manager.beginTransaction();
        while (stack.size() > index + 1) {
            Fragment top = stack.remove(stack.size() - 1);
            ft.remove(top);
            OWNERS.put(top, null);
        }
        ft.show(target);
        ft.commitAllowingStateLoss();
    }

    /** The container's stack, without fragments that were removed from the manager meanwhile. */
    private List<Fragment> stack(int containerId) {
        List<Fragment> stack = stacks.get(containerId);
        if (stack == null) {
            stack = new ArrayList<>();
            stacks.put(containerId, stack);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Fragment f = stack.get(i);
            if (f.isAdded()) {
                seen.put(f, Boolean.TRUE);
            } else if (seen.containsKey(f)) {
                stack.remove(i);
            }
        }
        return stack;
    }
}
