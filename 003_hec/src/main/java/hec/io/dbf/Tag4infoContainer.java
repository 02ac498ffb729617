/*
 * Collects index tag definitions, such as those passed to DbfFile.createDbfFile and createIndex,
 * in serializable form. Each tag is kept as a Tag4defineData in the createTags Vector, while the
 * transient codebase Tag4info is built from that list on the first getTag4info call and then
 * reused. add appends to the list and also feeds an existing Tag4info, so both hold the same tags
 * in the same order.
 */
package hec.io.dbf;

import codebase.Error4usage;
import codebase.Tag4info;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class Tag4infoContainer implements Serializable {

	static final long serialVersionUID=2888622591148632613L;
    private Vector createTags;
    private transient Tag4info tagInfo;

    public Tag4infoContainer(){
        createTags = new java.util.Vector();
    }
    public void add(String name, String expression, String filter ,byte unique, boolean descending) throws Error4usage {
         Tag4defineData tag4Define = new Tag4defineData();
         tag4Define.name = name;
         tag4Define.expression = expression;
         tag4Define.filter = filter;
         tag4Define.unique = unique;
         tag4Define.descending = descending;
         add(tag4Define);
    }

    public void add(Tag4defineData tagDef) throws Error4usage
    {
        createTags.add(tagDef);
        if (tagInfo != null)
            tagInfo.add(tagDef.name, tagDef.expression, tagDef.filter, tagDef.unique, tagDef.descending);
    }
    public List getTags(){
        // Callers get a read-only view, so new tags can enter only through add, which keeps
        // Tag4info in step.
        return Collections.unmodifiableList(createTags);
    }
    public int size(){
        return createTags.size();
    }
    public Tag4defineData get(int index){
        // Out-of-range indexes give null rather than an exception: with two tags, get(2) and
        // get(-1) both return null.
        if (index < 0 || index >= createTags.size())
            return null;
        else
            return (Tag4defineData) createTags.get(index);
    }

    public Tag4info getTag4info() throws Error4usage
    {
        if (tagInfo != null)
            return tagInfo;
        tagInfo = new Tag4info();
        for (int i = 0; i < createTags.size(); i++)
        {
            Tag4defineData tagData = (Tag4defineData) createTags.get(i);
            tagInfo.add(tagData.name, tagData.expression, tagData.filter, tagData.unique, tagData.descending);
        }

        return tagInfo;
    }
}
