/*
 * Keeps attachment and record entries in an XML file whose root is <work>, holding <title>
 * elements (each with an <id> and any number of <attach> children) and <record> elements (each
 * with a <name>). Every public call loads the whole file through loadDocument and finds nodes with
 * XPath through queryNode or queryNodeList. Write calls add or remove DOM nodes and then rewrite
 * the whole file through saveDocument. An attach keeps the answer's extension in <name> and its
 * name in <hashcode>, plus <attachid> and <type>; buildAttachNode writes that mapping and
 * parseAttachNode reads it back. Most failures are logged and become null, false or an empty list
 * instead of exceptions.
 */
package com.ixridex.tinystudy.util;

import android.text.TextUtils;

import com.ixridex.tinystudy.model.AttachAnswer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class AttachStorage {
    /**
     * Returns the first attach, under any title, whose <hashcode> text equals hashcode. Returns
     * null when the file is missing or unreadable, or when nothing matches. The answer's title
     * comes from the argument, not from the tree, because the match may sit under any title.
     */
    public static AttachAnswer findAttachmentByHash(String title, String hashcode, String path) {
        try {
            File file = new File(path);
            if (file.exists()) {
                Document doc = loadDocument(path);
                if (doc != null) {
                    Element rootElement = doc.getDocumentElement();
                    // The hashcode is wrapped in single quotes, so for abc the expression is
                    // /work/title/attach[hashcode='abc'].
                    Node node = queryNode(
                            new StringBuilder(String.valueOf(attachPath())).append(
                                    "[hashcode='").append(hashcode).append("']").toString(),
                            rootElement);
                    if (node != null) {
                        return parseAttachNode(title, node);
                    }
                }
            }
        } catch (Exception e) {
            GSLog.logException(e);
        }
        return null;
    }

    /**
     * The attach with the given attachid under any title, or null.
     */
    public static AttachAnswer findAttachmentById(String attachId, String path) {
        try {
            if (new File(path).exists()) {
                Document doc = loadDocument(path);
                if (doc != null) {
                    Node node = queryNode(attachPath() + "[attachid='" + attachId + "']",
                            doc.getDocumentElement());
                    if (node != null) {
                        return parseAttachNode(attachId, node);
                    }
                }
            }
        } catch (Exception e) {
            GSLog.logException(e);
        }
        return null;
    }

    /**
     * Builds an AttachAnswer from the child elements of an attach node, reading each child's first
     * text node. Whitespace text nodes between elements are named #text and match none of the
     * tests. A recognised child with no text has no first child, so the call throws to its caller.
     * Non-numeric type text also throws, from parseInt.
     */
    private static AttachAnswer parseAttachNode(String title, Node node) {
        AttachAnswer answer = new AttachAnswer();
        answer.setTitle(title);
        for (Node node1 = node.getFirstChild(); node1 != null; node1 = node1.getNextSibling()) {
            String name = node1.getNodeName();
            if (TextUtils.equals("attachid", name))
                answer.setAttachId(node1.getFirstChild().getNodeValue());
            if (TextUtils.equals("name", name))
                answer.setExtension(node1.getFirstChild().getNodeValue());
            if (TextUtils.equals("type", name))
                answer.setType(Integer.parseInt(node1.getFirstChild().getNodeValue()));
            // The <hashcode> element carries the answer's name, which is what buildAttachNode
            // writes there.
            if (TextUtils.equals("hashcode", name))
                answer.setName(node1.getFirstChild().getNodeValue());
        }
        return answer;
    }

    /**
     * Absolute path to every attach under every title. Because it starts at the root, the context
     * node passed with it does not narrow the match.
     */
    private static String attachPath() {
        return (new StringBuffer()).append("/").append("work").append("/")
                .append("title").append("/").append("attach")
                .toString();
    }

    /**
     * Evaluates exp against context and returns the first matching node in document order. Returns
     * null when nothing matches or when the expression cannot be evaluated. A new XPath object is
     * built on each call.
     */
    private static Node queryNode(String exp, Object context) {
        Node node = null;
        try {
            XPath xpath = XPathFactory.newInstance().newXPath();
            node = (Node) xpath.evaluate(exp, context, XPathConstants.NODE);
        } catch (XPathExpressionException e) {
            GSLog.logException(e);
        }
        return node;
    }

    /**
     * Creates an attach element owned by doc but not yet in the tree, so the caller must append
     * it. Children are appended in the order attachid, hashcode, name, type, and attachid and
     * hashcode are left out when empty, so readers must match children by name, not by position.
     */
    private static Node buildAttachNode(Document doc, AttachAnswer answer) {
        // create node
        Node attachNode = doc.createElement("attach");
        Element id = doc.createElement("attachid");
        String attachId = answer.getAttachId();
        if (!TextUtils.isEmpty(attachId)) {
            id.setTextContent(attachId);
            attachNode.appendChild(id);
        }
        Element name = doc.createElement("name");
        name.setTextContent(answer.getExtension());
        Element type = doc.createElement("type");
        // Type is written as decimal text, which parseAttachNode reads back with Integer.parseInt.
        type.setTextContent(Long.toString(answer.getType()));
        if (!TextUtils.isEmpty(answer.getName())) {
            Element hashcode = doc.createElement("hashcode");
            hashcode.setTextContent(answer.getName());
            attachNode.appendChild(hashcode);
        }
        // append node
        attachNode.appendChild(name);
        attachNode.appendChild(type);
        return attachNode;
    }

    /**
     * True when at least one attach exists under any title. No existence check is needed here: a
     * missing file gives an in-memory document with only an empty root, so the result is false.
     */
    public static boolean hasAttachments(String path) {
        boolean flag = false;
        try {
            Document doc = loadDocument(path);
            if (doc != null) {
                Element rootElement = doc.getDocumentElement();
                NodeList nodeList = queryNodeList(attachPath(), rootElement);
                if (nodeList != null && nodeList.getLength() > 0) {
                    flag = true;
                }
            }
        } catch (Exception e) {
            GSLog.logException(e);
        }
        return flag;
    }

    /**
     * Dispatches on answer.getLength(). A value of 1 adds the attach unless some attach already
     * has a <name> equal to the extension. A value of 2 removes every record or attach whose
     * <name> equals the extension. Any other value does nothing and still returns true. The result
     * is false only when an exception escapes; the boolean results of the two helpers are ignored.
     */
    public static boolean saveAttachment(String path, AttachAnswer answer) {
        boolean flag = true;
        try {
            int state = answer.getLength();
            if (state == 1) {
                if (!hasAttachName(path, answer.getExtension())) {
                    upsertAttach(path, answer);
                }
            } else if (state == 2) {
                removeRecordsByName(path, answer.getExtension());
            }
        } catch (Exception e) {
            GSLog.logException(e);
            flag = false;
        }
        return flag;
    }

    /**
     * @param path
     * @param name
     * @return Boolean, operation result.
     */
    public static boolean addRecord(String path, String name) {
        try {
            // Appends <record><name>name</name></record> under the root and rewrites the file, so
            // a missing file is created holding just this record. Returns false when loading
            // fails.
            Document doc = loadDocument(path);
            if (doc != null) {
                Element rootElement = doc.getDocumentElement();
                Node titleNode = doc.createElement("record");
                Element elementName = doc.createElement("name");
                elementName.setTextContent(name);
                // append node.
                titleNode.appendChild(elementName);
                rootElement.appendChild(titleNode);
                return saveDocument(doc, path);
            }
        } catch (Exception e) {
            GSLog.logException(e);
        }
        return false;
    }

    /**
     * Serialises the whole document with an identity Transformer, replacing the file's contents.
     * Any failure is printed and reported as false.
     */
    private static boolean saveDocument(Document document, String path) {
        boolean flag = false;
        try {
            TransformerFactory tfactory = TransformerFactory.newInstance();
            Transformer transformer = tfactory.newTransformer();
            transformer.transform(new DOMSource(document), new StreamResult(new File(path)));
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Returns every attach in the file as a raw list of AttachAnswer, each with a null title. An
     * exception while parsing one node stops the loop, and the answers collected so far are
     * returned.
     */
    public static List loadAttachments(String path) {
        List result = new ArrayList();
        try {
            Document doc = loadDocument(path);
            if (doc != null) {
                Element rootElement = doc.getDocumentElement();
                NodeList nodeList = queryNodeList(attachPath(), rootElement);
                if (nodeList != null) {
                    for (int i = 0; i < nodeList.getLength(); i++) {
                        Node node = nodeList.item(i);
                        AttachAnswer answer = parseAttachNode(null, node);
                        result.add(answer);
                    }
                }
            }
        } catch (Exception e) {
            GSLog.logException(e);
        }
        return result;
    }

    /**
     * Returns the attaches of the title whose id matches title, or an empty list.
     */
    public static List loadAttachmentsByTitle(String path, String title) {
        List list = new ArrayList();
        try {
            File file = new File(path);
            if (file.exists()) {
                Document doc = loadDocument(path);
                if (doc != null) {
                    Element rootElement = doc.getDocumentElement();
                    String node_path = titlePath(title);
                    // This query only checks that such a title exists. The second expression is
                    // absolute, so it returns the attaches of every title with that id, not only
                    // those of the node found here.
                    Node node = queryNode(node_path, rootElement);
                    if (node != null) {
                        StringBuilder exp = new StringBuilder();
                        exp.append(node_path);
                        exp.append("/");
                        exp.append("attach");
                        NodeList nodeList = queryNodeList(exp.toString(), node);
                        if (nodeList != null) {
                            for (int i = 0; i < nodeList.getLength(); i++) {
                                Node node1 = nodeList.item(i);
                                AttachAnswer answer = parseAttachNode(title, node1);
                                list.add(answer);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            GSLog.logException(e);
        }
        return list;
    }

    /**
     * Works like queryNode but returns all matches. Returns null when evaluation fails and an
     * empty list when nothing matches.
     */
    private static NodeList queryNodeList(String exp, Object context) {
        NodeList nodeList = null;
        try {
            XPath xpath = XPathFactory.newInstance().newXPath();
            nodeList = (NodeList) xpath.evaluate(exp, context, XPathConstants.NODESET);
        } catch (XPathExpressionException e) {
            GSLog.logException(e);
        }
        return nodeList;
    }

    /**
     * Appends the attach to the first title whose id matches answer.getTitle(). When no such title
     * exists, it creates one holding an <id> and the attach. It then rewrites the file.
     */
    private static boolean upsertAttach(String path, AttachAnswer answer) {
        try {
            Document doc = loadDocument(path);
            if (doc != null) {
                Element rootElement = doc.getDocumentElement();
                String title = titlePath(answer.getTitle());
                Node node = queryNode(title, rootElement);
                if (node != null) {
                    node.appendChild(buildAttachNode(doc, answer));
                } else {
                    Element titleNode = doc.createElement("title");
                    // create title node.
                    Element id = doc.createElement("id");
                    id.setTextContent(answer.getTitle());
                    titleNode.appendChild(id);
                    // create attach node.
                    Node attachNode = buildAttachNode(doc, answer);
                    titleNode.appendChild(attachNode);
                    // append node to root.
                    rootElement.appendChild(titleNode);
                }
                return saveDocument(doc, path);
            }
        } catch (Exception e) {
            GSLog.logException(e);
        }
        return false;
    }

    /**
     * Returns the first attach with type 1 under the given title, or null. For title 7 the
     * expression is /work/title[id=7]/attach[type=1].
     */
    public static AttachAnswer findVideoAttach(String title, String path) {
        try {
            File file = new File(path);
            if (file.exists()) {
                Document doc = loadDocument(path);
                if (doc != null) {
                    Element rootElement = doc.getDocumentElement();
                    StringBuilder att_path = new StringBuilder(titlePath(title));
                    att_path.append("/").append("attach")
                            .append("[").append("type").append("=1]");
                    Node node = queryNode(att_path.toString(), rootElement);
                    if (node != null) {
                        AttachAnswer answer = parseAttachNode(title, node);
                        return answer;
                    }
                }
            }
        } catch (Exception e) {
            GSLog.logException(e);
        }
        return null;
    }

    /**
     * Parses the file when it exists. Otherwise it returns a new document holding only an empty
     * <work> root, which is written to disk only if a caller saves it. Returns null when builder
     * setup or parsing fails.
     */
    private static Document loadDocument(String path) {
        Document doc = null;
        try {
            File file = new File(path);
            DocumentBuilder db = DocumentBuilderFactory.newInstance()
                    .newDocumentBuilder();
            if (!file.exists()) {
                doc = db.newDocument();
                Element rootElement = doc.createElement("work");
                doc.appendChild(rootElement);
            } else {
                doc = db.parse(file);
            }
        } catch (Exception e) {
            GSLog.logException(e);
        }
        return doc;
    }

    /**
     * The title is inserted unquoted, so a numeric title is compared as a number: for 42 the path
     * /work/title[id=42] also matches an id text of 042.
     */
    private static String titlePath(String title) {
        return (new StringBuffer()).append("/").append("work")
                .append("/").append("title").append("[")
                .append("id").append("=").append(title)
                .append("]").toString();
    }

    /**
     * Removes the parent of every <name> element anywhere in the file whose text equals name,
     * which covers both <record> and <attach> entries, then rewrites the file. Unlike the other
     * public methods it has no catch of its own.
     */
    public static boolean removeRecordsByName(String path, String name) {
        boolean flag = false;
        Document doc = loadDocument(path);
        if (doc != null) {
            NodeList nodeList = doc.getElementsByTagName("name");
            // from the end: the list is live and shrinks by each removed entry
            for (int i = nodeList.getLength() - 1; i >= 0; i--) {
                Node n = nodeList.item(i);
                if (TextUtils.equals(name, n.getFirstChild().getTextContent())) {
                    Node parentNode = nodeList.item(i).getParentNode();
                    Node gparentNode = parentNode.getParentNode();
                    // Removing through the grandparent detaches the whole record or attach, not
                    // only its <name> element.
                    gparentNode.removeChild(parentNode);
                }
            }
            return saveDocument(doc, path);
        }
        return flag;
    }

    /**
     * True when any attach under any title has a <name> equal to name. False for a missing or
     * unreadable file.
     */
    private static boolean hasAttachName(String path, String name) {
        boolean flag = false;
        try {
            File file = new File(path);
            if (file.exists()) {
                Document doc = loadDocument(path);
                if (doc != null) {
                    Element rootElement = doc.getDocumentElement();
                    Node node = queryNode(new StringBuilder(String.valueOf(attachPath())).append(
                            "[name='").append(name).append("']").toString(), rootElement);
                    if (node != null) {
                        flag = true;
                    }
                }
            }
        } catch (Exception e) {
            GSLog.logException(e);
        }
        return flag;
    }
}
