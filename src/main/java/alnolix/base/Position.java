package alnolix.base;

/**
 * Position -- one tile of a level: its column (x), its row (y) and its type code
 *
 */
public class Position implements AlnoLixPosition {

	public Position(int iX, int iY, int iType) {
		setX(iX);
		setY(iY);
		setType(iType);
	}

	public int getX() {
		return m_iX;
	}

	public int getY() {
		return m_iY;
	}

	public int getType() {
		return m_iType;
	}

	public void setX(int iX) {
		m_iX = iX;
	}

	public void setY(int iY) {
		m_iY = iY;
	}

	public void setType(int iType) {
		m_iType = iType;
	}

	int m_iX;
	int m_iY;
	int m_iType;
}
