// Stand-in for FragNav's FragNavController (com.ncapdevi:frag-nav, not served by Maven Central):
// one fragment stack per tab, shown in one container through the FragmentManager.
package com.ncapdevi.fragnav;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one list of fragments per tab and shows a stack's top by replacing the container's content
 * in a committed FragmentManager transaction. pushFragment opens tab 0 when no tab is shown yet,
 * and popFragment never removes a tab's root.
 */
public class FragNavController {

    public enum TransactionType {
        PUSH,
        POP
    }

    /** Gives the fragment at the bottom of each tab's stack. */
    public interface RootFragmentListener {
        Fragment getRootFragment(int index);
    }

    public interface TransactionListener {
        void onTabTransaction(Fragment fragment, int index);

        void onFragmentTransaction(Fragment fragment, TransactionType transactionType);
    }

    private final FragmentManager fragmentManager;
    private final int containerId;
    private final RootFragmentListener rootFragmentListener;
    private final TransactionListener transactionListener;
    private final List<List<Fragment>> stacks = new ArrayList<>();
    private int currentTab = -1;

    public FragNavController(FragmentManager fragmentManager, int containerId, int numberOfTabs,
                             RootFragmentListener rootFragmentListener, TransactionListener transactionListener) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.rootFragmentListener = rootFragmentListener;
        this.transactionListener = transactionListener;
        for (int i = 0; i < numberOfTabs; i++) {
            stacks.add(new ArrayList<Fragment>());
        }
    }

    /** Shows the top of the tab's stack, starting the stack with its root fragment. */
    public void switchTab(int index) {
        List<Fragment> stack = stacks.get(index);
        if (stack.isEmpty()) {
            stack.add(rootFragmentListener.getRootFragment(index));
        }
        currentTab = index;
        Fragment top = getCurrentFrag();
        show(top);
        if (transactionListener != null) {
            transactionListener.onTabTransaction(top, index);
        }
    }

    public void pushFragment(Fragment fragment) {
        if (currentTab < 0) {
            switchTab(0);
        }
        stacks.get(currentTab).add(fragment);
        show(fragment);
        if (transactionListener != null) {
            transactionListener.onFragmentTransaction(fragment, TransactionType.PUSH);
        }
    }

    /** Returns false, leaving the stack as it is, when only the root is left. */
    public boolean popFragment() {
        if (currentTab < 0 || stacks.get(currentTab).size() < 2) {
            return false;
        }
        List<Fragment> stack = stacks.get(currentTab);
        stack.remove(stack.size() - 1);
        Fragment top = getCurrentFrag();
        show(top);
        if (transactionListener != null) {
            transactionListener.onFragmentTransaction(top, TransactionType.POP);
        }
        return true;
    }

    public Fragment getCurrentFrag() {
        if (currentTab < 0 || stacks.get(currentTab).isEmpty()) {
            return null;
        }
        List<Fragment> stack = stacks.get(currentTab);
        return stack.get(stack.size() - 1);
    }

    private void show(Fragment fragment) {
        fragmentManager.beginTransaction().replace(containerId, fragment).commit();
    }
}
