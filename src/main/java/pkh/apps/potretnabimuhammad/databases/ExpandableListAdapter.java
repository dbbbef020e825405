/*
 * Feeds an ExpandableListView from a list of GroupInfo. Each group row shows its title, and each
 * child row shows the konten, with line breaks turned into HTML breaks and the takhrij added after
 * a blank line. Group and child text both pass through mark, which puts a yellow background span
 * on each case-insensitive match of the keyword. The keyword is normalised once in the
 * constructor, so every row is marked against the same string.
 */
package pkh.apps.potretnabimuhammad.databases;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import pkh.apps.potretnabimuhammad.utils.ChildInfo;
import pkh.apps.potretnabimuhammad.utils.GroupInfo;

/**
 * Search results: one group per topic title, its konten and takhrij as the child. The keyword is
 * marked wherever it shows. Titles and keyword come with apostrophes doubled for SQL, and are shown
 * with single ones.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final ArrayList<GroupInfo> groups;
    private final String keyword;

    public ExpandableListAdapter(Context context, ArrayList<GroupInfo> groups, String keyword) {
        this.context = context;
        this.groups = groups;
        // A null keyword becomes empty, which makes mark return the text unmarked. Doubled
        // apostrophes collapse, so "qur''an" becomes "qur'an" and can match the displayed titles.
        this.keyword = keyword == null ? "" : keyword.replace("''", "'");
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose konten list is empty expands to nothing.
        return groups.get(groupPosition).getKontenList().size();
    }

    @Override
    public GroupInfo getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public ChildInfo getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getKontenList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions. Because hasStableIds is false, the list does not rely on them
        // across data changes. Child ids repeat in every group, since each group's first child is
        // 0.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as is. Only a missing one is inflated from the platform's
            // one-line expandable item.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        // The title is unescaped before marking, so span offsets refer to the text the row shows.
        // getTitle must not return null here.
        String title = getGroup(groupPosition).getTitle().replace("''", "'");
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(mark(title));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ChildInfo child = getChild(groupPosition, childPosition);
        // Html.fromHtml folds plain newlines into spaces, so they are turned into <br> first to
        // keep each line break.
        String html = child.getKonten().replace("\n", "<br>");
        // An empty takhrij adds nothing. getTakhrij must not return null, since equals is called
        // on it.
        if (!child.getTakhrij().equals("")) {
            html += "<br><br>" + child.getTakhrij();
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(mark(Html.fromHtml(html)));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Marks every occurrence of the keyword, whatever its case.
     */
    private CharSequence mark(CharSequence text) {
        // The copy keeps the spans from Html.fromHtml, and the highlight spans are added on top of
        // them.
        SpannableString marked = new SpannableString(text);
        if (keyword.equals("")) {
            return marked;
        }
        String lower = text.toString().toLowerCase(Locale.getDefault());
        String word = keyword.toLowerCase(Locale.getDefault());
        // Each search resumes at the end of the last hit, so overlapping hits are not marked: "aa"
        // in "aaa" marks only 0 to 2. For "qur'an" in "Qur'an di Lisan", the first hit is at 0,
        // the span covers 0 to 6, and the next search from 6 finds nothing.
        for (int i = lower.indexOf(word); i >= 0; i = lower.indexOf(word, i + word.length())) {
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the highlight from growing over text inserted at its
            // edges.
            marked.setSpan(new BackgroundColorSpan(Color.YELLOW), i, i + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return marked;
    }
}
