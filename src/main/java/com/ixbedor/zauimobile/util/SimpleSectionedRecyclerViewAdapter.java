package com.ixbedor.zauimobile.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Wraps an adapter and puts a header row (a layout with one TextView) before the given positions
 * of the wrapped list. Header rows use view type 0; the wrapped adapter's types are shifted by
 * one, so any type it uses stays distinct.
 */
public class SimpleSectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int SECTION_TYPE = 0;

    private final int mSectionResourceId;
    private final int mTextResourceId;
    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter mBaseAdapter;
    /**
     * Keyed by the row's position in this (sectioned) list.
     */
    private final SparseArray<Section> mSections = new SparseArray<>();

    @SuppressWarnings("rawtypes")
    public SimpleSectionedRecyclerViewAdapter(Context context, @LayoutRes int sectionResourceId, @IdRes int textResourceId,
                                              RecyclerView.Adapter baseAdapter) {
        mSectionResourceId = sectionResourceId;
        mTextResourceId = textResourceId;
        mBaseAdapter = baseAdapter;

        // Any change in the wrapped list redraws the whole sectioned list, since the header
        // positions shift with it.
        mBaseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public static class Section {
        int firstPosition;
        int sectionedPosition;
        CharSequence title;

        /**
         * firstPosition is the position in the wrapped list that the header goes before.
         */
        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public SectionViewHolder(View view, int textResourceId) {
            super(view);
            title = view.findViewById(textResourceId);
        }
    }

    /**
     * Replaces the headers. Null entries are skipped; sections are ordered by firstPosition, and
     * several sections may share one position (they then follow each other).
     */
    public void setSections(Section[] sections) {
        mSections.clear();
        Section[] sorted = Arrays.stream(sections).filter(s -> s != null).toArray(Section[]::new);
        Arrays.sort(sorted, Comparator.comparingInt(s -> s.firstPosition));

        int offset = 0;
        for (Section section : sorted) {
            section.sectionedPosition = section.firstPosition + offset;
            mSections.append(section.sectionedPosition, section);
            ++offset;
        }
        notifyDataSetChanged();
    }

    public int positionToSectionedPosition(int position) {
        int offset = 0;
        for (int i = 0; i < mSections.size(); i++) {
            if (mSections.valueAt(i).firstPosition > position) {
                break;
            }
            ++offset;
        }
        return position + offset;
    }

    /**
     * A header position gives RecyclerView.NO_POSITION.
     */
    public int sectionedPositionToPosition(int sectionedPosition) {
        if (isSectionHeaderPosition(sectionedPosition)) {
            return RecyclerView.NO_POSITION;
        }

        int offset = 0;
        for (int i = 0; i < mSections.size(); i++) {
            if (mSections.valueAt(i).sectionedPosition > sectionedPosition) {
                break;
            }
            --offset;
        }
        return sectionedPosition + offset;
    }

    private boolean isSectionHeaderPosition(int position) {
        return mSections.get(position) != null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == SECTION_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(mSectionResourceId, parent, false);
            return new SectionViewHolder(view, mTextResourceId);
        }
        return mBaseAdapter.onCreateViewHolder(parent, viewType - 1);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (isSectionHeaderPosition(position)) {
            TextView title = ((SectionViewHolder) holder).title;
            if (title != null) {
                title.setText(mSections.get(position).title);
            }
        } else {
            mBaseAdapter.onBindViewHolder(holder, sectionedPositionToPosition(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeaderPosition(position)
                ? SECTION_TYPE
                : mBaseAdapter.getItemViewType(sectionedPositionToPosition(position)) + 1;
    }

    @Override
    public int getItemCount() {
        // A header past the end of the wrapped list is not counted, so it is not shown.
        return positionToSectionedPosition(mBaseAdapter.getItemCount());
    }
}
