/*
 * Serializable holder of album fields: id, name, desc, cover, status, type code, isfeed flag and
 * favs count.
 */
package com.lormelia.core.bizhi.info;

import java.io.Serializable;

public class AlbumInfo implements Serializable {
	public String id;
	public String name;
	public String desc;
	public String cover;
	public String status;
	public int type;

	public boolean isfeed;
	public int favs;
}
