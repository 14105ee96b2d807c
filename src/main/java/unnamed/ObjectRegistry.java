package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * A general-purpose name to object mapping utility, usually used to store
 * style-related information.
 * 
 */
public class ObjectRegistry {
	/**
	 * The map object that backs this holder.
	 */
	private Hashtable values = new Hashtable();
	
	private static ObjectRegistry instance = null;

	/**
	 * Stores the given value and associates it with the given name.
	 * 
	 * @param key the name of the value to store
	 * @param value the value to store
	 * @throws IllegalArgumentException if name is null
	 */
	public void put(String key, Object value) {
		if (key == null) {
			throw new IllegalArgumentException("null name");
		}
		// Hashtable rejects a null value with a NullPointerException.
		values.put(key, value);
	}

	/**
	 * Returns the value with the given name.
	 * 
	 * @param key the name of value to return
	 * @return the value
	 */
	public Object get(String key) {
		// A null key yields null rather than the Hashtable's exception.
		return (key == null ? null : values.get(key));
	}

	/**
	 * Returns the Integer object with the given name, or the background color
	 * of the style with that name.
	 * 
	 * @param key the name of the Integer to return
	 * @return the Integer, or null if no such Integer exists.
	 */
	public Integer getInteger(String key) {
		Integer result = null;
		if (key != null) {
			Object r = get(key);
			if (r != null) {
				if (r instanceof Integer) {
					result = (Integer) r;
				} else if (r instanceof ThemeStyle) {
					// A ThemeStyle also answers with its background color; getBoxedInteger does
					// not.
					if (((ThemeStyle) r).backgroundColor != null) {
						result = ((ThemeStyle) r).backgroundColor;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Returns the Drawable with the given selector.
	 * 
	 * @param select the style selector
	 * @return the Drawable, or Padding.ZERO if there is none
	 */
	public Drawable getStyle(String select) {
		Drawable result = null;
		if (select != null) {
			Object r = get(select);
			if (r != null) {
				if (r instanceof Drawable) {
					result = (Drawable) r;
				} else if (r instanceof ThemeStyle) {
					if (((ThemeStyle)r).border != null) {
						result = ((ThemeStyle) r).border;
					}
				}
			}
		}
		// Never null, so callers can inset and draw the result without checking.
		return (result == null ? Padding.ZERO : result);
	}
	
	/**
	 * Returns the Integer object with the given name.
	 * 
	 * @param key the name of the Integer to return
	 * @return the Integer, or null if no such Integer exists.
	 */
	public Integer getBoxedInteger(String key) {
		Object r = get(key);
		// Unlike getInteger, a ThemeStyle here gives null.
		return r instanceof Integer ? (Integer) r : null;
	}

	/**
	 * Returns the Image object with the given name.
	 * 
	 * @param key the name of the image to return
	 * @return the Image, or null if no such Image exists.
	 */
	public Image getImage(String key) {
		Object r = get(key);
		return r instanceof Image ? (Image) r : null;
	}
	
	/**
	 * Returns the Style object with the given name.
	 * 
	 * @param key the name of the Style to return
	 * @return the Style, or null if no such Style exists.
	 */
	public ThemeStyle getStyledValue(String key) {
		Object r = get(key);
		return r instanceof ThemeStyle ? (ThemeStyle) r : null;
	}

	public ThemeStyle findStyle(String key) {
		return getStyledValue(key);
	}
	
	/**
	 * Returns a holder of tiles representing an Image with the given name.
	 * 
	 * @param key the name of the Image to return
	 * @return the holder, or null if no such Image exists.
	 */
	public ElementHolder getImageSource(String key) {
		Object r = get(key);
		
		// The style's icon is used only when it has an element and a non-negative index.
		ElementHolder iholder = r instanceof ThemeStyle ? ((ThemeStyle) r).icon : null;
		if (iholder != null && iholder.element != null && iholder.index > -1) {
			return iholder;
		}
		
		// A key holding a ThemeStyle without a usable icon ends up null, since getImage returns
		// only Image values.
		Image image = getImage(key);
		if  (image != null) {
			ElementHolder tholder = new ElementHolder();
			// A new TileSet wraps the image on every call, at index 0.
			tholder.element = new TileSet(image);
			tholder.index = 0;
			
			return tholder;
		}
		
		return null;
	}

	public ElementHolder getIcon(String key) {
		return getImageSource(key);
	}

	public ElementHolder findElement(String key) {
		return getImageSource(key);
	}

	/**
	 * Returns all the values stored in this object.
	 * 
	 * @return an elements enumeration from the internal map
	 */
	public Enumeration getValues() {
		return values.elements();
	}

	/**
	 * Returns true if this object has a value with the given name; false otherwise.
	 * 
	 * @param key the name to test
	 * @return true if the name exists, false if not
	 */
	public boolean containsKey(String key) {
		return (key == null ? false : values.containsKey(key));
	}	
	

	public static ObjectRegistry getInstance() {
		// Created on first use and shared afterwards.
		if (instance == null) {
			instance = new ObjectRegistry();
		}
		return instance;
	}
}
