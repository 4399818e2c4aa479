/*
 * Keeps a flat, display-ordered list of CourseChannelInfo rows for an expandable tree. The
 * constructor takes the root with channel id 0 out of initial. It appends the root and all its
 * descendants to list, with depth levels and direct-child counts, and copies the result into
 * initialList. open() and close() then edit list in place, using cache as scratch space. open
 * inserts a node's children right after its row, descending into subgroups marked open, and close
 * removes every row below it. Open state lives on the entries in initialList, so a reopened group
 * restores its open subgroups.
 */
package com.zenviro.utils;

import com.zenviro.bean.CourseChannelInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TreeData {

    /**
     * Orders rows by channel id, ascending; the casts mean it accepts only CourseChannelInfo.
     */
    class SortByID implements Comparator<Object> {
        @Override
        public int compare(Object o1, Object o2) {
            CourseChannelInfo c1 = (CourseChannelInfo) o1;
            CourseChannelInfo c2 = (CourseChannelInfo) o2;

            return Integer.valueOf(c1.getChannel_id()).compareTo(c2.getChannel_id());
        }
    }

    /**
     * initial is the source set, which loses only the root. initialList holds every row placed in
     * list at construction and is where open() looks up children. list is the caller's visible
     * rows, edited in place.
     */
    private List<CourseChannelInfo> initial = null;
    private List<CourseChannelInfo> initialList = new ArrayList<CourseChannelInfo>();
    private List<CourseChannelInfo> list = null;
    private List<CourseChannelInfo> cache = new ArrayList<CourseChannelInfo>();

    public TreeData(List<CourseChannelInfo> initial, List<CourseChannelInfo> list) {
        this.list = list;
        this.initial = initial;
        initData();
    }

    /**
     * Only the first id-0 entry found scanning from the end becomes the root. With no such entry,
     * list stays as it was passed and initialList copies it.
     */
    public void initData() {
        sort(initial);
        for (int i = initial.size() - 1; i >= 0; i--) {
            if (initial.get(i).getChannel_id() == 0) {
                CourseChannelInfo mDto = initial.get(i);
                list.add(mDto);
                initial.remove(mDto);
                getChild(mDto);
                break;
            }
        }
        initialList.addAll(list);
    }

    //非分组在前、分组在后，再整体倒序
    public void sort(List<CourseChannelInfo> list) {
        // Reorders the given list in place, by id first, so a second sort gives the same order. For
        // example, [a, G, b] with only G a group becomes [a, b, G], then reversed to [G, b, a].
        ArrayList<CourseChannelInfo> cList = new ArrayList<CourseChannelInfo>();
        cList.addAll(list);
        Collections.sort(cList, new SortByID());
        list.clear();
        for (CourseChannelInfo c : cList) {
            if (!c.isGroup()) {
                list.add(c);
            }
        }

        for (CourseChannelInfo c : cList) {
            if (c.isGroup()) {
                list.add(c);
            }
        }
        ArrayList<CourseChannelInfo> newList = new ArrayList<CourseChannelInfo>();
        for (int i = list.size() - 1; i >= 0; i--) {
            newList.add(list.get(i));
        }
        list.clear();
        list.addAll(newList);
    }


    /**
     * Returns the first position in list with the same channel id, or 0 when none matches, in
     * which case open() inserts after row 0.
     */
    public int getIndex(CourseChannelInfo mDto) {

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getChannel_id() == mDto.getChannel_id()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Adds every descendant depth-first, each child row followed at once by its own subtree.
     * Scanning the sorted initial list from the end gives non-groups by ascending id, then groups
     * by ascending id. Each child's level is its parent's plus one, and account records the
     * parent's direct child count.
     */
    public void getChild(CourseChannelInfo mDto) {
        int num = 0;
        if (!mDto.isGroup()) {
            return;
        }
        for (int i = initial.size() - 1; i >= 0; i--) {
            CourseChannelInfo mDto2 = initial.get(i);
            if (mDto.getChannel_id() == mDto2.getParent_ID()) {
                num++;
                mDto2.setLevel(mDto.getLevel() + 1);
                list.add(mDto2);
                System.out.println(mDto2.getChannel_name());
                getChild(mDto2);
            }
        }
        mDto.setAccount(num);
    }

    /**
     * Expects mDto to be closed, with its descendants not in list; otherwise they are inserted a
     * second time. initialList is sorted again so getChild2 sees the same child order as getChild.
     */
    public void open(CourseChannelInfo mDto) {
        setStatus(mDto, true);
        mDto.setOpen(true);
        cache.clear();
        sort(initialList);
        getChild2(mDto);
        list.addAll(getIndex(mDto) + 1, cache);
    }

    /**
     * Collects children into cache in the same order as getChild, but descends only into subgroups
     * whose open flag is set.
     */
    public void getChild2(CourseChannelInfo mDto) {
        if (!mDto.isGroup()) {
            return;
        }
        for (int i = initialList.size() - 1; i >= 0; i--) {
            CourseChannelInfo mDto2 = initialList.get(i);
            if (mDto.getChannel_id() == mDto2.getParent_ID()) {
                cache.add(mDto2);
                if (mDto2.isOpen()) {
                    getChild2(mDto2);
                }
            }
        }
    }

    /**
     * Matches by id in initialList, which may hold a different object from mDto, so both are
     * updated by open() and close().
     */
    public void setStatus(CourseChannelInfo mDto, boolean isOpen) {
        for (CourseChannelInfo mDto2 : initialList) {
            if (mDto.getChannel_id() == mDto2.getChannel_id()) {
                mDto2.setOpen(isOpen);
                break;
            }
        }
    }

    /**
     * Subgroups keep their open flag, so a later open() restores their expanded children. Every
     * list row whose id equals a collected id is removed.
     */
    public void close(CourseChannelInfo mDto) {
        setStatus(mDto, false);
        mDto.setOpen(false);
        cache.clear();
        catchObject(mDto);
        for (CourseChannelInfo i : cache) {
            for (int j = list.size() - 1; j >= 0; j--) {
                if (i.getChannel_id() == list.get(j).getChannel_id()) {
                    list.remove(list.get(j));
                }
            }
        }

    }

    /**
     * Walks list rather than initialList, so it gathers only the rows currently shown. It recurses
     * into every group child, whether or not that group is open.
     */
    public void catchObject(CourseChannelInfo mDto) {

        for (CourseChannelInfo mDto1 : list) {
            if (mDto1.getParent_ID() == mDto.getChannel_id()) {
                if (!mDto1.isGroup()) {
                    cache.add(mDto1);
                } else {
                    cache.add(mDto1);
                    catchObject(mDto1);
                }
            }
        }
    }
}
