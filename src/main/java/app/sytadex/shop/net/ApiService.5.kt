package app.sytadex.shop.net

// Default values of the ApiService endpoint parameters (session token and country id
// taken from MyApp, page sizes of 10 or 40) are given with the endpoint declarations.
