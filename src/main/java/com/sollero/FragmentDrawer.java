package com.sollero;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollero.listioner.RecyclerTouchListener;
import com.sollero.utils.GetSharePreference;

/**
 * Left navigation drawer of SlidingActivity: a header with the logged-in email (txtEmailId, set by
 * the activity) and the menu of the current login state. A tap reports the row position to the
 * FragmentDrawerListener and closes the drawer.
 */
public class FragmentDrawer extends Fragment {
    private RecyclerView drawerList;
    private DrawerLayout mDrawerLayout;
    private View containerView;
    private FragmentDrawerListener drawerListener;

    public interface FragmentDrawerListener {
        void onDrawerItemSelected(View view, int position);
    }

    /**
     * Tap and long press on a RecyclerView row, reported by RecyclerTouchListener.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        drawerList = (RecyclerView) layout.findViewById(R.id.drawerList);
        // Positions match SlidingActivity's displayViewWithLogin / displayView, which read the same
        // arrays. The activity restarts on login and logout, so the list is read once here.
        String[] titles;
        if (GetSharePreference.getInstance(getActivity()).getBooleanPrefrences("isLogin")) {
            titles = getResources().getStringArray(R.array.menuwithlogin);
        } else {
            titles = getResources().getStringArray(R.array.menuwithoutlogin);
        }
        drawerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        drawerList.setAdapter(new DrawerAdapter(titles));
        drawerList.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), drawerList, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                if (drawerListener != null) {
                    drawerListener.onDrawerItemSelected(view, position);
                }
                mDrawerLayout.closeDrawer(containerView);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        return layout;
    }

    /**
     * Puts the hamburger toggle on the toolbar.
     *
     * @param fragmentId   - id of this fragment's view in the DrawerLayout
     * @param drawerLayout - the activity's DrawerLayout
     * @param toolbar      - the activity's toolbar
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        final ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(drawerToggle);
        // The indicator is drawn once the layout has been restored.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });
    }

    /**
     * One TextView row per menu title.
     */
    private class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.ViewHolder> {
        private String[] mTitles;

        DrawerAdapter(String[] titles) {
            mTitles = titles;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_drawer_row, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.txtDrawerTitle.setText(mTitles[position]);
        }

        @Override
        public int getItemCount() {
            return mTitles.length;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView txtDrawerTitle;

            ViewHolder(View itemView) {
                super(itemView);
                txtDrawerTitle = (TextView) itemView.findViewById(R.id.txtDrawerTitle);
            }
        }
    }
}
