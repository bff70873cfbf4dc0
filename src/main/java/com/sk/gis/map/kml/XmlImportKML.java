/*
 * Reads a KML file from disk with the JDK DOM parser and turns it into two flat lists: style
 * definitions and placemark geometries. LoadKMLStyleDataInXML collects every Style element and
 * hands each IconStyle, LineStyle and PolyStyle child to its own reader. LoadKMLDataInXML collects
 * every Placemark and, for each Polygon, LineString or Point child, calls a reader that scans the
 * placemark's children for name, description and the geometry's coordinates. The readers share no
 * state: each takes a NodeList and returns a new object, and the two public loaders own the result
 * lists. Parser, I/O and number-format errors are swallowed, so callers get an empty or partial
 * list instead of an exception.
 */
package com.sk.gis.map.kml;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlImportKML {
    /**
     * Tag names passed to getElementsByTagName; the fields are private, but the enclosing class
     * can still read them.
     */
    public static class Property {
        private final static String Placemark = "Placemark";
        private final static String Style = "Style";
        private final static String StyleMap = "StyleMap";
    }


    /**
     * Public, non-final static values, so any code can change them while the program runs.
     */
    public static class UI {
        public static int BaseFont_Size = 7;
        public static int Building_View = 1;
    }

    /**
     * Builds one SKKMLStyleObject per element in nList, in document order, and appends it to
     * mSKListOrients. Each object gets the element's id attribute (an empty string when absent)
     * and a list of sub-styles, one per IconStyle, LineStyle or PolyStyle child in the order they
     * appear. Other children, including whitespace text nodes, are skipped.
     */
    private static void checkNodeStyle(ArrayList<SKKMLStyleObject> mSKListOrients, NodeList nList,
            int Idx) {
        if (nList != null && nList.getLength() > 0) {
            for (int i = 0; i < nList.getLength(); i++) {
                ArrayList<SKKMLStyleBase> mStyleBase = new ArrayList<>();
                SKKMLStyleObject mSKStyleOrients = new SKKMLStyleObject();
                String StyleId = "";
                Node aNode = nList.item(i);
                NamedNodeMap attributes = aNode.getAttributes();
                // The attribute name is compared without regard to case, so id and ID both match;
                // the first match wins.
                for (int a = 0; a < attributes.getLength(); a ++){
                    Node theAttribute = attributes.item(a);
                    if(theAttribute.getNodeName().equalsIgnoreCase("id")) {
                        StyleId = theAttribute.getNodeValue();
                        break;
                    }
                }

                NodeList cNodeList = nList.item(i).getChildNodes();
                for (int j = 0; j < cNodeList.getLength(); j++) {
                    Node node = cNodeList.item(j);
                    String ItemNode = node.getNodeName();
                    NodeList sNodeList = cNodeList.item(j).getChildNodes();
                    // A null child list returns from the method at once, leaving later Style
                    // elements unprocessed.
                    if (sNodeList == null) {
                        return;
                    }
                    // compareToIgnoreCase(...) == 0 is a case-insensitive equality test. Each
                    // sub-reader returns null for an element with no children (for example
                    // <PolyStyle/>), and that null is still added to mStyleBase.
                    if (ItemNode.compareToIgnoreCase("IconStyle") == 0) {
                        SKKMLStyleIcon mIconStyle = checkNodeIconStyle(sNodeList);
                        mStyleBase.add(mIconStyle);
                    } else if (ItemNode.compareToIgnoreCase("LineStyle") == 0) {
                        SKKMLStyleLine mLineStyle = checkNodeLineStyle(sNodeList);
                        mStyleBase.add(mLineStyle);
                    } else if (ItemNode.compareToIgnoreCase("PolyStyle") == 0) {
                        SKKMLStylePoly mPolyStyle = checkNodePolyStyle(sNodeList);
                        mStyleBase.add(mPolyStyle);
                    }

                }
                // Reached even when no child was recognised, so such an element still yields an
                // object with an empty style list.
                mSKStyleOrients.setListStyleBase(mStyleBase);
                mSKStyleOrients.StyleId = StyleId;
                mSKListOrients.add(mSKStyleOrients);
            }
        }
    }

    /**
     * Reads color, colorMode, fill and outline from the text of matching child elements; a field
     * whose element is absent stays an empty string, and a later duplicate child overwrites an
     * earlier one. Returns null only when nList is null or empty.
     */
    private static SKKMLStylePoly checkNodePolyStyle(NodeList nList) {
        SKKMLStylePoly mPolyStyle = null;
        if (nList != null && nList.getLength() > 0) {
            String color = "";
            String colorMode = "";
            String fill = "";
            String outline = "";

            for (int i = 0; i < nList.getLength(); i++) {
                Node PolygonStyleNode = nList.item(i);
                // After normalize() in the loaders, an element's text is a single text node, so
                // getFirstChild() gives its full value. For non-element children the name checks
                // below fail, so their value is never read.
                Node PolygonStyleSNode = PolygonStyleNode.getFirstChild();
                String ItemNode = PolygonStyleNode.getNodeName();
                if (ItemNode.compareToIgnoreCase("color") == 0) {
                    color = PolygonStyleSNode.getNodeValue();
                } else if (ItemNode.compareToIgnoreCase("colorMode") == 0) {
                    colorMode = PolygonStyleSNode.getNodeValue();
                } else if (ItemNode.compareToIgnoreCase("fill") == 0) {
                    fill = PolygonStyleSNode.getNodeValue();
                } else if (ItemNode.compareToIgnoreCase("outline") == 0) {
                    outline = PolygonStyleSNode.getNodeValue();
                }
            }

            // The first argument is a fixed type tag; the values are passed as raw text, e.g. a
            // color of "7f00ff00" stays a string here.
            mPolyStyle = new SKKMLStylePoly("SKStylePoly",
                    color,
                    colorMode,
                    fill,
                    outline);
        }
        return mPolyStyle;
    }

    /**
     * Follows the same pattern as the poly reader, for line styles: color, colorMode and width,
     * plus the gx: extension fields. Missing fields stay empty strings, and null is returned only
     * for a null or empty list.
     */
    private static SKKMLStyleLine checkNodeLineStyle(NodeList nList) {
        SKKMLStyleLine mLineStyle = null;
        if (nList != null && nList.getLength() > 0) {
            String mColor = "";
            String mColorMode = "";
            String mOuterColor = "";
            String mWidth = "";
            String mOuterWidth = "";
            String mPhysicalWidth = "";
            String mVisibleLabel = "";

            for (int i = 0; i < nList.getLength(); i++) {
                Node LineStyleNode = nList.item(i);
                Node LineStyleSNode = LineStyleNode.getFirstChild();
                String ItemNode = LineStyleNode.getNodeName();
                if (ItemNode.compareToIgnoreCase("color") == 0) { // 선 색
                    mColor = LineStyleSNode.getNodeValue();
                } else if (ItemNode.compareToIgnoreCase("colorMode") == 0) { // 모드
                    mColorMode = LineStyleSNode.getNodeValue();
                } else if (ItemNode.compareToIgnoreCase("width") == 0) { // 선 굵기
                    mWidth = LineStyleSNode.getNodeValue();
                } else if (ItemNode.compareToIgnoreCase("gx:outerColor") == 0) {
                    mOuterColor = LineStyleSNode.getNodeValue();
                } else if (ItemNode.compareToIgnoreCase("gx:outerWidth") == 0) {
                    mOuterWidth = LineStyleSNode.getNodeValue();
                } else if (ItemNode.compareToIgnoreCase("gx:physicalWidth") == 0) {
                    mPhysicalWidth = LineStyleSNode.getNodeValue();
                } else if (ItemNode.compareToIgnoreCase("gx:labelVisibilty") == 0) {
                    mVisibleLabel = LineStyleSNode.getNodeValue();
                }
            }
            // The fixed first argument tags this as a line style; every value is handed over as
            // raw text.
            mLineStyle = new SKKMLStyleLine("SKStyleLine",
                    mColor,
                    mColorMode,
                    mWidth,
                    mOuterColor,
                    mOuterWidth,
                    mPhysicalWidth,
                    mVisibleLabel);
        }
        return mLineStyle;
    }

    /**
     * Reads scale and heading as raw text and the icon reference from the Icon child; a hotSpot
     * child matches a branch that does nothing. mIcon stays null when there is no Icon child or
     * that child has no href.
     */
    private static SKKMLStyleIcon checkNodeIconStyle(NodeList nList) {
        SKKMLStyleIcon mIconStyle = null;
        if (nList != null && nList.getLength() > 0) {
            String mScale = "";
            String mHeading = "";
            SKIcon mIcon = null;
            for (int i = 0; i < nList.getLength(); i++) {
                Node IconStyleNode = nList.item(i);
                Node IconStyleSNode = IconStyleNode.getFirstChild();
                String ItemNode = IconStyleNode.getNodeName();
                // Icon 크기
                if (ItemNode.compareToIgnoreCase("scale") == 0) {
                    mScale = IconStyleSNode.getNodeValue();
                } else if (ItemNode.compareToIgnoreCase("Icon") == 0) { // Icon
                    // The href sits one level deeper, so the Icon element's own child list is
                    // passed on instead of its text.
                    NodeList mIconList = nList.item(i).getChildNodes();
                    mIcon = checkNodehref(mIconList);
                } else if (ItemNode.compareToIgnoreCase("hotSpot") == 0) {
                    // hotSpot은 처리하지 않음
                } else if (ItemNode.compareToIgnoreCase("heading") == 0) {
                    mHeading = IconStyleSNode.getNodeValue();
                }
            }
            // Built even when no recognised child was found; in that case scale and heading are
            // empty strings and the icon is null.
            mIconStyle = new SKKMLStyleIcon("skicon", mScale, mHeading, mIcon);
        }
        return mIconStyle;
    }

    /**
     * Returns an SKIcon holding the text of the first href child, or null when there is none;
     * because of the break, later href elements are ignored.
     */
    private static SKIcon checkNodehref(NodeList nList) {
        SKIcon mIcon = null;
        if (nList != null && nList.getLength() > 0) {
            for (int i = 0; i < nList.getLength(); i++) {
                Node cNode = nList.item(i);
                Node sNode = cNode.getFirstChild();
                if (cNode.getNodeName().compareToIgnoreCase("href") == 0) {
                    mIcon = new SKIcon();
                    mIcon.setHref(sNode.getNodeValue());
                    break;
                }
            }
        }
        return mIcon;
    }


    /**
     * For each Placemark, looks at its direct children. For every Polygon, LineString or Point
     * among them, it calls the matching reader with the placemark's whole child list rather than
     * the geometry element, so the reader can also pick up the placemark's name and description.
     * The returned object is appended whether or not it is null. A placemark with two geometry
     * children of one kind gets two entries, each built by rescanning the same list.
     */
    private static void checkNodeParent(ArrayList<SKKMLBaseObject> mKMLBaseData,
                                        NodeList nList,
                                        int Idx) {
        if (nList != null && nList.getLength() > 0) {
            for (int i = 0; i < nList.getLength(); i++) {
                NodeList cNodeList = nList.item(i).getChildNodes();
                if (cNodeList == null) {
                    return;
                }
                for (int j = 0; j < cNodeList.getLength(); j++) {
                    Node node = cNodeList.item(j);
                    String ItemNode = node.getNodeName();
                    if (ItemNode.compareToIgnoreCase("Polygon") == 0) {
                        SKKMLPolyGon mPolyGonNodeItem = checkNodePolyGon(cNodeList);
                        mKMLBaseData.add(mPolyGonNodeItem);
                    } else if (ItemNode.compareToIgnoreCase("LineString") == 0) {
                        SKKMLPolyLine mPolyLineNodeItem = checkNodeLineString(cNodeList);
                        mKMLBaseData.add(mPolyLineNodeItem);
                    } else if (ItemNode.compareToIgnoreCase("Point") == 0) {
                        SKKMLPoint mPointNodeItem = checkNodePoint(cNodeList);
                        mKMLBaseData.add(mPointNodeItem);
                    }
                }
            }
        }
    }

    /**
     * Takes a placemark's children and returns a point built from the name, description and first
     * coordinate of its Point child. A name or description element with no text gives an empty
     * string. Returns null when no Point child was reached.
     */
    private static SKKMLPoint checkNodePoint(NodeList nList) {
        SKKMLPoint mKMLPoint = null;
        if (nList != null && nList.getLength() > 0) {
            String mPointCaption = "";
            String mPointDescription = "";
            SKKMLPos mPos = null;
            int iCheck = 0;
            for (int i = 0; i < nList.getLength(); i++) {
                Node PointNode = nList.item(i);
                Node PointSNode = PointNode.getFirstChild();
                String ItemNode = PointNode.getNodeName();
                if (ItemNode.compareToIgnoreCase("name") == 0) {
                    mPointCaption = PointSNode != null ? PointSNode.getNodeValue() : "";
                    ++iCheck;
                } else if (ItemNode.compareToIgnoreCase("description") == 0) {
                    mPointDescription = PointSNode != null ? PointSNode.getNodeValue() : "";
                    ++iCheck;
                } else if (ItemNode.compareToIgnoreCase("Point") == 0) {
                    NodeList mPosList = nList.item(i).getChildNodes();
                    mPos = checkNodePointPosValue(mPosList);
                    ++iCheck;
                }
                // Stops once three recognised children have been seen, and repeats count as well.
                // For example, two name elements and one description end the scan before a later
                // Point is reached, and the method then returns null.
                if (iCheck >= 3) {
                    break;
                }
            }
            if (mPos != null) {
                mKMLPoint = new SKKMLPoint(mPointCaption, mPointDescription, mPos);
            }
        }
        return mKMLPoint;
    }

    /**
     * Returns the x and y of the first coordinates child, taken from its first two comma-separated
     * values.
     */
    private static SKKMLPos checkNodePointPosValue(NodeList nList) {
        SKKMLPos mPos = null;
        if (nList != null && nList.getLength() > 0) {
            for (int i = 0; i < nList.getLength(); i++) {
                Node cNode = nList.item(i);
                Node sNode = cNode.getFirstChild();
                if (cNode.getNodeName().compareToIgnoreCase("coordinates") == 0) {
                    try {
                        // Example: " 127.0,37.5,0 " splits into three parts; the first two are
                        // trimmed and parsed to x=127.0 and y=37.5, and the altitude is ignored.
                        String[] mRePointString = sNode.getNodeValue().split(",");
                        // The position is created before the length check. Once a coordinates
                        // element is found, a non-null SKKMLPos is returned even when there are
                        // fewer than two parts or parsing throws, and its fields keep whatever
                        // values were set before that point.
                        mPos = new SKKMLPos();
                        if (mRePointString != null && mRePointString.length >= 2) {
                            mPos = new SKKMLPos();
                            mPos.x = Double.parseDouble(mRePointString[0].trim());
                            mPos.y = Double.parseDouble(mRePointString[1].trim());
                        }
                    } catch (NumberFormatException e) {
                    }
                    // Only the first coordinates child is read; a swallowed NumberFormatException
                    // still reaches this break.
                    break;
                }
            }
        }
        return mPos;
    }

    /**
     * Works like the point reader, but for a LineString child, whose coordinates become an array
     * of positions. Returns null when no LineString child was seen or when its reader found no
     * coordinates element.
     */
    private static SKKMLPolyLine checkNodeLineString(NodeList nList) {
        SKKMLPolyLine mPolyLine = null;
        if (nList != null && nList.getLength() > 0) {
            String mLineCaption = "";
            String mLineDescription = "";
            SKKMLPos[] mPos = null;
            int iCheck = 0;
            for (int i = 0; i < nList.getLength(); i++) {
                Node LineNode = nList.item(i);
                Node LineSNode = LineNode.getFirstChild();
                String ItemNode = LineNode.getNodeName();
                if (ItemNode.compareToIgnoreCase("name") == 0) { // polyline 이름
                    mLineCaption = LineSNode != null ? LineSNode.getNodeValue() : "";
                    iCheck++;
                } else if (ItemNode.compareToIgnoreCase("description") == 0) {
                    mLineDescription = LineSNode != null ? LineSNode.getNodeValue() : "";
                    iCheck++;
                } else if (ItemNode.compareToIgnoreCase("LineString") == 0) {
                    NodeList mPosList = nList.item(i).getChildNodes();
                    mPos = checkNodeLinePosValue(mPosList);
                    iCheck++;
                }
                // Uses the same three-hit early exit as checkNodePoint, with the same effect when
                // name or description is repeated.
                if (iCheck >= 3) {
                    break;
                }
            }

            if (mPos != null) {
                mPolyLine = new SKKMLPolyLine(mLineCaption, mLineDescription, mPos);
            }
        }
        return mPolyLine;
    }

    /**
     * Parses each coordinates child of a LineString into an array of x/y positions. The loop does
     * not break, so when there are several coordinates children the last one replaces earlier
     * results. Returns null when there is none.
     */
    private static SKKMLPos[] checkNodeLinePosValue(NodeList nList) {
        SKKMLPos[] mPos = null;
        if (nList != null && nList.getLength() >= 0) {
            for (int i = 0; i < nList.getLength(); i++) {
                Node cNode = nList.item(i);
                Node sNode = cNode.getFirstChild();
                String ItemNode = cNode.getNodeName();
                if (ItemNode.compareToIgnoreCase("coordinates") == 0) {
                    try {
                        String mLineSting = sNode.getNodeValue();
                        // Tabs and all spaces are removed before splitting on newlines, so each
                        // line must hold exactly one tuple. A line with an altitude
                        // ("127.0,37.5,0") keeps x and y and the altitude is ignored.
                        String mDLineString = mLineSting.replaceAll("\t", "");
                        String mNLineString = mDLineString.replaceAll(" ", "");
                        // Example: "\n  127.0,37.5,0\n  127.1,37.6,0\n" becomes
                        // "\n127.0,37.5,0\n127.1,37.6,0\n"; split drops the trailing empty string
                        // but keeps the leading one, giving three entries.
                        String[] mReLineString = mNLineString.split("\n");
                        // Sized for every line. Lines with fewer than two comma-separated parts,
                        // such as the empty leading one, are skipped, and rIndex counts only the
                        // filled slots.
                        mPos = new SKKMLPos[mReLineString.length];
                        int rIndex = 0;
                        for (int zi = 0; zi < mReLineString.length; zi++) {
                            String mListPoly = mReLineString[zi];
                            String[] mDiListPoly = mListPoly.split(",");
                            if (mDiListPoly != null && mDiListPoly.length >= 2) {
                                mPos[rIndex] = new SKKMLPos();
                                mPos[rIndex].x = Double.parseDouble(mDiListPoly[0]);
                                mPos[rIndex].y = Double.parseDouble(mDiListPoly[1]);
                                ++rIndex;
                            }
                        }
                        // Continuing the example, rIndex is 2 against 3 lines, so the positions
                        // are copied into a two-element array with no null slot. When a number
                        // fails to parse, the exception skips this step, and mPos keeps its full
                        // length with the unfilled slots null.
                        if (rIndex != mReLineString.length) {
                            SKKMLPos[] tPos = new SKKMLPos[rIndex];
                            for (int x = 0; x < rIndex; x++) {
                                tPos[x] = new SKKMLPos();
                                tPos[x].x = mPos[x].x;
                                tPos[x].y = mPos[x].y;
                            }
                            mPos = tPos;
                        }
                    } catch (NumberFormatException e) {
                    }
                }
            }
        }
        return mPos;
    }

    /**
     * Follows the same pattern as the other geometry readers, for a Polygon child, whose child
     * list goes to checkNodePosValue. Returns null when no Polygon child was found or no
     * coordinates were found under it.
     */
    private static SKKMLPolyGon checkNodePolyGon(NodeList nList) {
        SKKMLPolyGon mPolygon = null;
        if (nList != null && nList.getLength() > 0) {
            String mCaption = "";
            String mDescription = "";
            SKKMLPos[] mPos = null;
            int icheck = 0;
            for (int i = 0; i < nList.getLength(); i++) {
                Node node = nList.item(i);
                Node sNode = node.getFirstChild();
                String ItemNode = node.getNodeName();
                if (ItemNode.compareToIgnoreCase("name") == 0) { // polygon 이름
                    mCaption = sNode != null ? sNode.getNodeValue() : "";
                    icheck++;
                } else if (ItemNode.compareToIgnoreCase("description") == 0) {
                    mDescription = sNode != null ? sNode.getNodeValue() : "";
                    icheck++;
                } else if (ItemNode.compareToIgnoreCase("Polygon") == 0) {
                    NodeList mPosList = nList.item(i).getChildNodes();
                    mPos = checkNodePosValue(mPosList);
                    icheck++;
                }
                if (icheck >= 3) {
                    break;
                }
            }

            if (mPos != null) {
                mPolygon = new SKKMLPolyGon(mCaption, mDescription, mPos);
            }
        }
        return mPolygon;
    }

    /**
     * Searches three levels below each entry in nList (child, grandchild and great-grandchild) for
     * the first element named coordinates, whatever the intermediate element names are, and parses
     * it. nList must not be null. Returns null if no coordinates element exists at that depth.
     */
    private static SKKMLPos[] checkNodePosValue(NodeList nList) {
        SKKMLPos[] mPos = null;
        boolean bEnd = false;
        for (int i = 0; i < nList.getLength(); i++) {
            NodeList cNodeList = nList.item(i).getChildNodes();
            for (int j = 0; j < cNodeList.getLength(); j++) {
                NodeList sNodeList = cNodeList.item(j).getChildNodes();
                for (int k = 0; k < sNodeList.getLength(); k++) {
                    Node cNode = sNodeList.item(k);
                    Node sNode = cNode.getFirstChild();
                    String indexNode = cNode.getNodeName();
                    if (indexNode.compareToIgnoreCase("coordinates") == 0) {
                        try {
                            String mPolySting = sNode.getNodeValue();
                            String mDPolyString = mPolySting.replaceAll("\t", "");
                            // Only tabs are removed before the split; spaces stay and are handled
                            // by the trims below, so a line such as " 127.0 , 37.5 ,0" still
                            // parses to x=127.0 and y=37.5.
                            String[] mRePolyString = mDPolyString.split("\n");
                            mPos = new SKKMLPos[mRePolyString.length];
                            int rindex = 0;
                            for (int zi = 0; zi < mRePolyString.length; zi++) {
                                String mListPoly = mRePolyString[zi].trim();
                                String[] mDiListPoly = mListPoly.split(",");
                                // Only the first two comma-separated values of each line are used,
                                // so each line must hold a single tuple. A blank line splits into
                                // one part and is skipped, and trim() also strips a trailing
                                // carriage return.
                                if (mDiListPoly != null && mDiListPoly.length >= 2) {
                                    mPos[rindex] = new SKKMLPos();
                                    mPos[rindex].x = Double.parseDouble(mDiListPoly[0].trim());
                                    mPos[rindex].y = Double.parseDouble(mDiListPoly[1].trim());
                                    ++rindex;
                                }
                            }
                            // Compacts the array to the filled count, just as
                            // checkNodeLinePosValue does.
                            if (rindex != mRePolyString.length) {
                                SKKMLPos[] tPos = new SKKMLPos[rindex];
                                for (int x = 0; x < rindex; x++) {
                                    tPos[x] = new SKKMLPos();
                                    tPos[x].x = mPos[x].x;
                                    tPos[x].y = mPos[x].y;
                                }
                                mPos = tPos;
                            }
                        } catch (NumberFormatException e) {
                        }
                        // Set even when parsing failed, so the first coordinates element ends the
                        // search in every case, and later coordinates elements are never read.
                        bEnd = true;
                        break;
                    }
                }
                if (bEnd) {
                    break;
                }
            }
            if (bEnd) {
                return mPos;
            }
        }
        return mPos;
    }


    /**
     * Parses the file at Path and returns one SKKMLStyleObject per Style element anywhere in the
     * document, including Style elements nested inside other elements. On a missing file or
     * malformed XML the exception is swallowed and the returned list is empty.
     */
    public static ArrayList<SKKMLStyleObject> LoadKMLStyleDataInXML(String Path) {
        ArrayList<SKKMLStyleObject> mStyleOrients = new ArrayList<>();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(Path);
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // 외부 엔티티 차단
            try {
                // Turns off loading of external general and parameter entities. A parser that
                // rejects a feature throws; the exception is ignored, the second call is skipped
                // if the first one threw, and parsing goes on with the parser's defaults.
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException e) {
            }
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(fis);
            // Merges adjacent text nodes so every reader can take an element's whole text from
            // getFirstChild().
            doc.getDocumentElement().normalize();
            checkNodeStyle(mStyleOrients, doc.getElementsByTagName(Property.Style), 0);
        } catch (ParserConfigurationException | SAXException | IOException e) {
        }
        // Runs after the try block, so the stream is closed whether parsing succeeded or failed;
        // fis stays null only when opening the file failed.
        if (fis != null) {
            try {
                fis.close();
            } catch (IOException e) {
            }
        }
        return mStyleOrients;
    }


    /**
     * Follows the same steps as the style loader, but collects Placemark elements and returns
     * their geometries. The list can hold null entries from readers that found no geometry data,
     * and it is empty on any I/O, configuration or parse error.
     */
    public static ArrayList<SKKMLBaseObject> LoadKMLDataInXML(String Path) {
        ArrayList<SKKMLBaseObject> mLBaseData = new ArrayList<>();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(Path);
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // 외부 엔티티 차단
            try {
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException e) {
            }
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(fis);
            doc.getDocumentElement().normalize();
            // Placemarks are taken in document order, and each contributes zero or more entries.
            checkNodeParent(mLBaseData, doc.getElementsByTagName(Property.Placemark), 0);
        } catch (ParserConfigurationException | SAXException | IOException e) {
        }
        if (fis != null) {
            try {
                fis.close();
            } catch (IOException e) {
            }
        }
        return mLBaseData;
    }
}
