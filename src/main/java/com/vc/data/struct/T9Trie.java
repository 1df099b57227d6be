/*
 * Builds a character trie over lowercased strings, where the node reached by a string's last
 * character holds every object inserted under that string. insert walks or extends the path from
 * the root one character at a time. It remembers the final node in a map keyed by the whole
 * lowercased string, so inserting the same string again appends to that node without walking.
 * addT9Alphabet separately fills a ten-slot table of per-digit symbol strings.
 */
package com.vc.data.struct;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Non thread safe class
 */
public class T9Trie<E extends T9Trie.T9SearchableObject> {

    public interface T9SearchableObject {

    }

    public class Node {

        /**
         * Keyed by the character widened to int; addChild overwrites an existing entry, so insert
         * calls it only after getChildByCharacter returns null.
         */
        private SparseArray<Node> mChildren;

        private List<E> mNodeObjects;

        private Node() {
            this.mChildren = new SparseArray<>();
            this.mNodeObjects = new ArrayList<>();
        }

        public Node addChild(char c) {
            Node newChild = new Node();
            this.mChildren.put(c, newChild);

            return newChild;
        }

        public boolean addNodeObject(E nodeObject){
            return this.mNodeObjects.add(nodeObject);
        }

        public Node getChildByCharacter(char c) {
            return this.mChildren.get(c);
        }
    }

    private final static int DIGIT_COUNT = 10;

    private Node mRootNode;
    private String[] mDigitSymbols;
    private Map<String, Node> mNodesCache;

    public T9Trie() {
        this.mRootNode = new Node();
        this.mDigitSymbols = new String[DIGIT_COUNT];
        this.mNodesCache = new HashMap<>();
    }

    public void addT9Alphabet(String alphabet, String delimiter) {
        String alphabeticSymbols[] = alphabet.split(delimiter);
        for (int i = 0; i < mDigitSymbols.length; i++) {
            if (i < alphabeticSymbols.length) {
                String currentDigitString = mDigitSymbols[i] != null ? mDigitSymbols[i] : "";
                String symbolsToAdd = alphabeticSymbols[i] != null ? alphabeticSymbols[i] : "";
                // Appends rather than replaces: calls with "abc,def" and then "xy" under delimiter
                // "," leave slot 0 as "abcxy". Pieces past the tenth are ignored, and the
                // delimiter is a regular expression.
                mDigitSymbols[i] = currentDigitString + symbolsToAdd.trim().toLowerCase();
            }
        }
    }

    public void insert(String stringToInsert, E nodeObject) {
        if (stringToInsert == null) {
            return;
        }

        stringToInsert = stringToInsert.toLowerCase();

        Node nodePointer = mNodesCache.get(stringToInsert);

        if (nodePointer == null) {
            nodePointer = this.mRootNode;

            for (int i = 0; i < stringToInsert.length(); i++) {
                char nextCharacter = stringToInsert.charAt(i);
                Node childNodePointer = nodePointer.getChildByCharacter(nextCharacter);

                if (childNodePointer == null) {
                    nodePointer = nodePointer.addChild(nextCharacter);
                } else {
                    nodePointer = childNodePointer;
                }
            }

            mNodesCache.put(stringToInsert, nodePointer);
        }

        nodePointer.addNodeObject(nodeObject);
    }

    @Override
    public String toString() {
        return mRootNode.toString();
    }
}
