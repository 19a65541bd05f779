/*
 * Holds all drum image groups for one drum kit, sorted by layout depth. The constructor sorts the
 * caller's array in place by imageZ, lowest first, and keeps a second array with the same groups
 * typed as stage binders. Binding the views in that order adds deeper groups to the stage first,
 * so libGDX draws shallower ones over them. collectItems gathers sound slot items across groups,
 * and setContainer hands one sound player to every group.
 */
package ui;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Sort;

import java.util.Comparator;

import app.audio2.SoundPlayer;
import app.effects.StageBinder;
import kit.DrumsData;

public class ActorGroupCollection {

    private Array<ActorGroup> groups;
    private Array<StageBinder> views;
    private DrumsData owner;

    public ActorGroupCollection(final DrumsData owner,
                                final Array<ActorGroup> groups) {
        // Sorts the passed array itself, so the caller sees the new order too.
        Sort.instance().sort(groups, new LayoutComparator());
        Array<StageBinder> views = new Array<>(groups);

        this.groups = groups;
        this.owner = owner;
        this.views = views;
    }

    public Array<ActorGroup.ActorGroupItem> collectItems(boolean collectAll) {
        // Starts with room for 4 and is trimmed to its final size before returning.
        Array<ActorGroup.ActorGroupItem> result = new Array<>(4);

        Array<ActorGroup> groups = this.groups;
        for(int i = 0, len = groups.size; i < len; i++) {
            ActorGroup group = groups.get(i);
            ActorGroup.ActorGroupItem[] items = group.items;

            if (collectAll) {
                for (ActorGroup.ActorGroupItem item : items) {
                    result.add(item);
                }
            } else {
                // Takes only the first slot of each group, so every group needs at least one item
                // here.
                result.add(items[0]);
            }
        }

        result.shrink();
        return result;
    }

    public void setContainer(SoundPlayer container) {
        Array<ActorGroup> groups = this.groups;
        for(int i = 0; i < groups.size; i++) {
            groups.get(i).setContainer(container);
        }
    }

    public Array<ActorGroup> getGroups() {
        return groups;
    }

    public DrumsData getOwner() {
        return owner;
    }

    public Array<StageBinder> getViews() {
        return views;
    }

    private class LayoutComparator implements Comparator<ActorGroup> {
        @Override
        public int compare(ActorGroup o1, ActorGroup o2) {
            int d1 = o1.getLayout().imageZ;
            int d2 = o2.getLayout().imageZ;

            // Ascending order by depth: imageZ 2 against 5 gives -1, so the depth-2 group comes
            // first.
            return d1 > d2 ? 1 : d1 < d2 ? -1 : 0;
        }
    }

}
