/*
 * Runs the XPath number() function over a parsed DOM document with each kind of argument, and
 * prints for each call either the result or the FunctionException message.
 */
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.zaltarix.xpath.Context;
import org.zaltarix.xpath.Navigator;
import org.zaltarix.xpath.function.FunctionException;
import org.zaltarix.xpath.function.NumberFunction;
import org.zaltarix.xpath.object.XNodeSet;
import org.zaltarix.xpath.object.XNumber;
import org.zaltarix.xpath.object.XObject;
import org.zaltarix.xpath.object.XString;

/**
 * The caller's part: a Navigator over org.w3c.dom nodes, whose string-value is their text
 * content, and number() called on a small document.
 */
public class NumberExample {
    public static void main(String[] args) throws Exception {
        String xml = "<order><total> 42 </total><price>7.25</price><price>3</price></order>";
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        // The Navigator is given as a lambda, so string-values are the DOM text content,
        // whitespace included.
        Navigator nav = node -> ((org.w3c.dom.Node) node).getTextContent();

        NodeList prices = doc.getElementsByTagName("price");
        List<Object> priceNodes = new ArrayList<Object>();
        for (int i = 0; i < prices.getLength(); i++) {
            priceNodes.add(prices.item(i));
        }
        // With no argument, number() converts the context node, so the " 42 " in <total> gives 42
        // with its spaces ignored.
        Context ctxt = new Context(doc.getElementsByTagName("total").item(0));

        show("number() on <total> 42 </total>", new XObject[0], ctxt, nav);
        // A node-set converts through its first node, here the 7.25 price; the 3 is not used.
        show("number(//price)", new XObject[] { new XNodeSet(priceNodes) }, ctxt, nav);
        show("number(empty node-set)", new XObject[] { new XNodeSet(new ArrayList<Object>()) }, ctxt, nav);
        show("number(\" 12.5 \")", new XObject[] { new XString(" 12.5 ") }, ctxt, nav);
        // Text outside the XString number pattern, such as "twelve", converts to NaN, as does the
        // empty node-set above.
        show("number(\"twelve\")", new XObject[] { new XString("twelve") }, ctxt, nav);
        show("number(3.0)", new XObject[] { new XNumber(3.0) }, ctxt, nav);
        show("number(1, 2)", new XObject[] { new XNumber(1), new XNumber(2) }, ctxt, nav);
    }

    private static void show(String call, XObject[] args, Context ctxt, Navigator nav) {
        try {
            // The environment is passed as null, as NumberFunctionTest also does; with more than
            // one argument the call throws instead of printing a value.
            System.out.println(call + " = " + new NumberFunction().evaluate(args, ctxt, null, nav));
        } catch (FunctionException e) {
            System.out.println(call + ": FunctionException: " + e.getMessage());
        }
    }
}
