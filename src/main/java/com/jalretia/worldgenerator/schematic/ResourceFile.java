/*
 * Reads one XML template into a DungeonTemplate, from the jar or from disk depending on a flag set
 * at construction. read opens the stream and parses it into a DOM. It then uses XPath to take the
 * single origin element and every block element, converting each element's x, y and z attributes
 * to a BlockPos. Blocks keep the order of the file. The origin becomes an air block kept apart
 * from the list, so it is never placed.
 */
package com.jalretia.worldgenerator.schematic;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * A template file, read from the plug-in jar (a path like /trees/Desert/a.xml) or from disk (a path
 * like ./plugins/<name>/customization/trees/a.xml).
 *
 * The file holds one origin and the blocks:
 * <template><origin x="0" y="0" z="0"/><block x="0" y="1" z="0" material="OAK_LOG" data="minecraft:oak_log[axis=y]"/></template>
 * A block without data gets its material's default block data.
 */
public class ResourceFile {

    private String path;
    private boolean inJar;

    /**
     * In the jar, the path goes to Class.getResourceAsStream, where a leading "/" means the root
     * of the jar rather than this class's package.
     */
    public ResourceFile(String jarPath) {
        this(jarPath, true);
    }

    public ResourceFile(String path, boolean inJar) {
        this.path = path;
        this.inJar = inJar;
    }

    /**
     * Same as read; both parse the file again on every call.
     */
    public DungeonTemplate load() throws IOException, ParserConfigurationException, XPathExpressionException, SAXException {
        return this.read();
    }

    public DungeonTemplate read() throws IOException, ParserConfigurationException, XPathExpressionException, SAXException {
        Document document;

        // java.io.File drops a trailing "/", so "a.xml/" opens a.xml.
        try(InputStream in = inJar ? ResourceFile.class.getResourceAsStream(path) : new FileInputStream(new File(path))) {
            // getResourceAsStream returns null for a missing resource, while FileInputStream
            // throws, so this check turns only the jar case into FileNotFoundException.
            if(in == null) throw new FileNotFoundException(path);
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        }

        XPath xpath = XPathFactory.newInstance().newXPath();

        // A file without an origin yields null here, and readPosition then fails on it.
        Element originElement = (Element) xpath.evaluate("/template/origin", document, XPathConstants.NODE);
        StructureBlock origin = new StructureBlock(readPosition(originElement), "AIR", "minecraft:air");

        ArrayList<StructureBlock> blocks = new ArrayList<>();
        NodeList blockElements = (NodeList) xpath.evaluate("/template/block", document, XPathConstants.NODESET);
        for(int i = 0; i < blockElements.getLength(); i++) {
            Element element = (Element) blockElements.item(i);
            String material = element.getAttribute("material");
            String data = element.getAttribute("data");

            // With no data attribute, material OAK_LOG becomes minecraft:oak_log. Locale.ROOT
            // keeps the lowering independent of the server's language, for example the Turkish
            // dotless i.
            if(data.isEmpty()) data = "minecraft:" + material.toLowerCase(Locale.ROOT);

            blocks.add(new StructureBlock(readPosition(element), material, data));
        }

        return new DungeonTemplate(origin, blocks);
    }

    /**
     * getAttribute returns an empty string for a missing attribute, so a missing or non-numeric
     * coordinate throws NumberFormatException.
     */
    private static BlockPos readPosition(Element element) {
        return new BlockPos(
                Integer.parseInt(element.getAttribute("x")),
                Integer.parseInt(element.getAttribute("y")),
                Integer.parseInt(element.getAttribute("z"))
        );
    }
}
