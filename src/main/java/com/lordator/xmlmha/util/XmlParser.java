/*
 * Reads a form definition from an XML string with JDOM2 and turns it into models. Top-level
 * <reports> items become ChartConfig entries for BaseActivity.chartConfigs, and top-level <item>
 * pages become CaseHistory objects appended to BaseActivity.caseHistories. parseXml drives the
 * work and hands pages to parsePages, which uses parseGroups, parseReports and parseLists. Field
 * definitions go through parseFields, which recurses together with parseOptions through nested
 * <data> blocks. The static fields hold the last parse's results and are rewritten on each call.
 */
package com.lordator.xmlmha.util;

import android.util.Log;

import com.lordator.xmlmha.BaseActivity;
import com.lordator.xmlmha.model.CaseHistory;
import com.lordator.xmlmha.model.ChartConfig;
import com.lordator.xmlmha.model.FormField;
import com.lordator.xmlmha.model.FormItem;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Parses the form XML into model objects and publishes them through the static fields
 * BaseActivity.chartConfigs and BaseActivity.caseHistories.
 */
public class XmlParser
{
    /**
     * Replaced by a new list on each parse that has a <reports> element; the same list object
     * becomes BaseActivity.chartConfigs.
     */
    static List                <ChartConfig> reports;
    /**
     * Holds only the report being built inside the loop and is null again after each add.
     */
    static ChartConfig      currentReport;
    /**
     * Keeps the pages list from the last parse that found any; a later parse without pages leaves
     * it unchanged.
     */
    static List                <CaseHistory>  parsedItems;

    /**
     * Returns false if the XML fails to parse or an error occurs. BaseActivity.caseHistories is already
     * cleared by then and may hold nothing or only part of the result.
     */
    public static boolean parseXml(String xmlStr)
    {
        // Cleared before parsing, so a failed parse leaves caseHistories empty, not holding the previous
        // content.
        BaseActivity.caseHistories.clear();
        // The XML comes from an in-memory string, not a stream or file.
        StringReader read = new StringReader(xmlStr);
        InputSource source = new InputSource(read);
        SAXBuilder sb = new SAXBuilder();
        // 不加载外部实体
        sb.setEntityResolver(new EntityResolver()
        {
            @Override
            public InputSource resolveEntity(String publicId, String systemId)
            {
                // Every external entity resolves to empty input, so DOCTYPE references add nothing
                // and are not fetched from files or the network.
                return new InputSource(new StringReader(""));
            }
        });
        Document doc;
        // Stays true unless an exception reaches the catch below.
        boolean flag = true;
        try
        {

            // Malformed XML throws here, skipping both sections below, so chartConfigs is
            // untouched and caseHistories stays empty.
            doc =  sb.build(source);
            // 获取根节点 cases
            Element cases = doc.getRootElement();

            // 获取下面子节点
            List<Element> pages = cases.getChildren("item");
            // getChild returns the first direct <reports> child or null; pages above holds only
            // direct <item> children of the root, in document order.
            Element reportsElement = cases.getChild("reports");

            // Without a top-level <reports> element, BaseActivity.chartConfigs keeps whatever value it had
            // before.
            if (reportsElement != null)
            {
                List<Element> reportElements = reportsElement
                        .getChildren("item");
                reports = new ArrayList();
                for (Element re : reportElements)
                {
                    currentReport = new ChartConfig();
                    // A missing attribute comes back as null, so any of these setters may receive
                    // null.
                    currentReport.setName(re.getAttributeValue("title"));
                    currentReport.setUnit(re.getAttributeValue("unit"));
                    currentReport
                            .setType(re.getAttributeValue("report_type"));
                    currentReport.setCode(re.getAttributeValue("modelid"));
                    currentReport.setKeyField(re.getAttributeValue("x"));
                    currentReport.setValueFields(re.getAttributeValue("y"));

                    reports.add(currentReport);
                    currentReport = null;
                }

                // chartConfigs is replaced as a whole, not merged; an empty <reports> element
                // turns it into an empty list.
                BaseActivity.chartConfigs = reports;

            }

            // When there are no <item> pages, caseHistories stays empty after being cleared.
            if (pages.size() > 0)
            {
                parsedItems = parsePages(pages);

                // Pages are appended after the clear above, so the list holds only this parse's
                // pages, in document order.
                BaseActivity.caseHistories.addAll(parsedItems);
            }
        }

        catch (Exception e)
        {
            e.printStackTrace();
            // The catch covers runtime errors from model setters too; any of them makes the method
            // return false, possibly after chartConfigs was already replaced.
            Log.e("解析xml", "解析xml错误：" + e.toString());
            flag = false;
        }

        return flag;

    }

    /**
     * 解析页面
     *
     * @param pages
     */
    @SuppressWarnings("unchecked")
    public static List<CaseHistory> parsePages(
            List<Element> pages)
    {
        // Handles top-level pages. A page with nested <item> children becomes a group page and its
        // own <data> is ignored; otherwise <data> supplies its fields. Sections that are absent
        // leave the matching setter uncalled, unlike parseGroups.
        List                <CaseHistory> caseHistories = new ArrayList();
        for (Element childItem : pages)
        {
            CaseHistory caseHistory = new CaseHistory();
            caseHistory.setId(childItem.getAttributeValue("id"));
            caseHistory.setName(childItem.getAttributeValue("title"));
            caseHistory.setImageUrl(childItem.getAttributeValue("image"));

            caseHistory.setDefaultImage(childItem.getAttributeValue("defaultimage"));
            caseHistory.setApiUrl(childItem.getAttributeValue("APIUrl"));
            caseHistory.setTemplate(childItem.getAttributeValue("template"));
            caseHistory.setType(childItem.getAttributeValue("pagetype"));
            caseHistory.setX(childItem.getAttributeValue("x"));
            caseHistory.setY(childItem.getAttributeValue("y"));

            // Example: <item id="p"><item id="g"/><data/></item> yields one CaseHistory with one
            // group and no fields set.
            if (childItem != null
                    && childItem.getChildren("item") != null
                    && childItem.getChildren("item").size() > 0)
            {
                caseHistory.setGroups(parseGroups(childItem
                        .getChildren("item")));
            }
            else if(childItem != null
                    && childItem.getChild("data") != null)
            {
                caseHistory.setFields(parseFields(childItem
                        .getChild("data").getChildren("item")));
            }


            // Reports and lists are read whether the page took groups or fields.
            if (childItem != null
                    && childItem.getChild("reports") != null)
            {
                caseHistory.setReports(parseReports(childItem
                        .getChild("reports").getChildren("item")));
            }


            if (childItem != null
                    && childItem.getChild("list") != null)
            {
                caseHistory.setLists(parseLists(childItem.getChild(
                        "list").getChildren("item")));
            }

            // One CaseHistory per page, in document order, even for pages with no attributes.
            caseHistories.add(caseHistory);
        }
        return caseHistories;
    }

    /**
     * 解析分组
     *
     * @param groups
     */
    @SuppressWarnings("unchecked")
    public static List parseGroups(List<Element> groups)
    {
        // Groups are one level deep: nested <item> children of a group are not read. Each group
        // always gets non-null fields, reports and lists, empty when the section is missing.
        List                <CaseHistory> caseHistoryList = new ArrayList();
        for (Element childItem : groups)
        {
            CaseHistory caseHistory = new CaseHistory();
            caseHistory.setId(childItem.getAttributeValue("id"));
            caseHistory.setName(childItem.getAttributeValue("title"));
            caseHistory.setImageUrl(childItem.getAttributeValue("image"));

            caseHistory.setDefaultImage(childItem.getAttributeValue("defaultimage"));
            caseHistory.setType(childItem.getAttributeValue("pagetype"));
            caseHistory.setX(childItem.getAttributeValue("x"));
            caseHistory.setY(childItem.getAttributeValue("y"));


            caseHistory.setApiUrl(childItem.getAttributeValue("APIUrl"));
            caseHistory.setTemplate(childItem.getAttributeValue("template"));


            // 子条目，及元数据
            Element items = childItem.getChild("data");
            if (items != null)
            {
                caseHistory.setFields(parseFields(items.getChildren("item")));
            }
            else
            {
                caseHistory
                        .setFields(new ArrayList());
            }

            // 解析报告结构
            Element reports = childItem.getChild("reports");
            if (reports != null)
            {
                caseHistory.setReports(parseReports(reports.getChildren("item")));
            }
            else
            {
                caseHistory
                        .setReports(new ArrayList());
            }

            // 解析列表结构
            Element bios = childItem.getChild("list");
            if (bios != null)
            {
                caseHistory.setLists(parseLists(bios.getChildren("item")));
            }
            else
            {
                caseHistory
                        .setLists(new ArrayList());
            }

            caseHistoryList.add(caseHistory);
        }

        return caseHistoryList;
    }

    /**
     * 解析报告
     *
     * @param elems
     */
    public static List parseReports(List<Element> elems)
    {
        // Maps each <item> the same way parseXml maps the top-level reports; an empty input list
        // gives an empty result.
        List                <ChartConfig> list = new ArrayList();
        for (Element child : elems)
        {
            ChartConfig entity = new ChartConfig();
            entity.setName(child.getAttributeValue("title"));
            entity.setUnit(child.getAttributeValue("unit"));
            entity.setType(child.getAttributeValue("report_type"));
            entity.setCode(child.getAttributeValue("modelid"));
            entity.setKeyField(child.getAttributeValue("x"));
            entity.setValueFields(child.getAttributeValue("y"));

            list.add(entity);
        }

        return list;
    }

    /**
     * 解析列表
     *
     * @param elems
     */
    public static List parseLists(List<Element> elems)
    {
        // Reads the same six attributes as parseReports, so a list entry is also a ChartConfig.
        List                <ChartConfig> list = new ArrayList();
        for (Element child : elems)
        {
            ChartConfig entity = new ChartConfig();
            entity.setName(child.getAttributeValue("title"));
            entity.setKeyField(child.getAttributeValue("x"));
            entity.setValueFields(child.getAttributeValue("y"));
            entity.setUnit(child.getAttributeValue("unit"));
            entity.setType(child.getAttributeValue("report_type"));
            entity.setCode(child.getAttributeValue("modelid"));

            list.add(entity);
        }
        return list;
    }

    /**
     * 解析元字段
     *
     * @param allFields
     */
    @SuppressWarnings("unchecked")
    public static List parseFields(List<Element> allFields)
    {
        // Each <item> must wrap a <field> child; items without one are skipped, so the result can
        // be shorter than the input. Nesting recurses through both the field's <data> and each
        // option's <data>, as deep as the XML goes.
        List                <FormField> subList = new ArrayList();
        for (Element child : allFields)
        {
            FormField item = new FormField();
            Element subfield = child.getChild("field");
            if (subfield == null)
            {
                continue;
            }
            item.setId(subfield.getAttributeValue("id"));
            item.setTitle(subfield.getAttributeValue("title"));
            item.setType(subfield.getAttributeValue("type"));
            // hidden, required, the control and reasonable bounds and iscolumn are all passed on
            // as raw attribute text, null when absent.
            item.setHidden(subfield.getAttributeValue("hidden"));
            item.setLogic(subfield.getAttributeValue("logic"));
            item.setUnit(subfield.getAttributeValue("unit"));
            item
                    .setRequired(subfield.getAttributeValue("required"));// 是否是必填
            item.setMax(subfield
                    .getAttributeValue("ControlMax"));// 控制最大值
            item.setMin(subfield
                    .getAttributeValue("ControlMin"));// 控制最小值
            item.setReasonableMin(subfield
                    .getAttributeValue("reasonablemin"));// 合理最小值
            item.setReasonableMax(subfield
                    .getAttributeValue("reasonablemax"));// 合理最大值
            item
                    .setIsColumn(subfield.getAttributeValue("iscolumn"));

            // Only direct <selectitem> children of the field count; with none, options is an empty
            // list rather than null.
            if (subfield.getChildren("selectitem").size() > 0)
            {
                item.setOptions(parseOptions(subfield
                        .getChildren("selectitem")));
            }
            else
            {
                item.setOptions(new ArrayList());
            }

            // 子字段
            Element subData = subfield.getChild("data");
            if (subData == null)
            {
                item.setSubFields(new ArrayList());
            }
            else
            {
                item.setSubFields(parseFields(subData.getChildren("item")));
            }

            subList.add(item);
        }

        return subList;
    }

    /**
     * 解析可选项
     *
     * @param settings
     */
    @SuppressWarnings("unchecked")
    public static List parseOptions(List<Element> settings)
    {
        // Example: <selectitem id="o1"><data><item><field id="b"/></item></data></selectitem>
        // becomes a FormItem o1 whose sub-fields hold one FormField b.
        List                <FormItem> list = new ArrayList();
        for (Element child : settings)
        {
            FormItem item = new FormItem();
            item.setId(child.getAttributeValue("id"));
            item.setName(child.getAttributeValue("title"));
            item.setValue(child.getAttributeValue("value"));
            // parentid is copied as given; nothing here checks that it names an existing option.
            item.setParentId(child.getAttributeValue("parentid"));

            // 选项下的子字段
            Element subData = child.getChild("data");
            if (subData == null)
            {
                item.setSubFields(new ArrayList());
            }
            else
            {
                // Options can hold fields that hold options again; each level builds its own fresh
                // list.
                item.setSubFields(parseFields(subData.getChildren("item")));
            }

            list.add(item);
        }
        return list;
    }


}
