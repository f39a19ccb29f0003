/*
 * Walks a list of output classes and counts how many it has returned, so replicate can create an
 * independent cursor at the same position.
 */
package com.zalnoren.util.json;

import java.util.Iterator;
import java.util.List;

class OutputTypesIterator {
	
	private Iterator<Class<?>> it;
	private int pos = 0;
	private List<Class<?>> outputType;
	
	OutputTypesIterator(List<Class<?>> outputType) {
		this.outputType = outputType;
		it = outputType.iterator();
	}
	
	boolean hasNext() {
		return it.hasNext();
	}
	
	Class<?> next() {
		if (it.hasNext()) {
			pos++;
		}
		// Past the end, the underlying iterator's exception propagates and pos stays unchanged.
		return it.next();
	}
	
	OutputTypesIterator replicate() {
    	OutputTypesIterator ot = new OutputTypesIterator(outputType);
    	for (int i = 0; i < pos; i++) {
    		ot.next();
    	}
    	return ot;
    }
}
